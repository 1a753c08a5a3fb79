/*
 * Holds request settings: six Mergers, a PriorityResolver, a scale and an interceptor list. The
 * constructor points every Merger at UpgradeParser.INSTANCE, and each Merger setter ignores null,
 * so no setter can set a Merger field to null. indexer and interceptors start null, and their
 * setters accept null. Setters return this for chaining.
 */
package app.model;

import app.util.Header;
import frame.FrameListener;

import java.util.List;

import app.parser.UpgradeParser;

public class RequestOptions {
   public Merger<FrameListener> primaryFetcher;
   public Merger<FrameListener> secondaryFetcher;
   public Merger<FrameListener> tertiaryFetcher;
   public Merger<String> keyFilter;
   public Merger<String> nameFilter;
   public Merger<Header> sizeProvider;
   public PriorityResolver indexer;
   /**
    * -1 marks no scale set; setScale cannot set it back to -1.
    */
   public float scale;
   public List<Interceptor> interceptors;

   public RequestOptions(){
      this.primaryFetcher = UpgradeParser.INSTANCE;
      this.secondaryFetcher = UpgradeParser.INSTANCE;
      this.tertiaryFetcher = UpgradeParser.INSTANCE;
      this.keyFilter = UpgradeParser.INSTANCE;
      this.nameFilter = UpgradeParser.INSTANCE;
      this.sizeProvider = UpgradeParser.INSTANCE;
      this.scale = -1;
   }

   /**
    * Stores the list reference as given; null is accepted.
    */
   public RequestOptions setInterceptors(List<Interceptor> interceptors){
      this.interceptors = interceptors;
      return this;
   }

   public RequestOptions setSecondaryFetcher(Merger<FrameListener> fetcher){
      // A null fetcher keeps the current one instead of clearing it.
      if(fetcher != null){
         this.secondaryFetcher = fetcher;
      }
      return this;
   }

    public List<Interceptor> getInterceptors() {
       return interceptors;
    }

    public Merger<FrameListener> getPrimaryFetcher() {
      return primaryFetcher;
   }

public Merger<String> getKeyFilter() {
   return keyFilter;
}

   public RequestOptions setPrimaryFetcher(Merger<FrameListener> primaryFetcher) {
      if(primaryFetcher != null) {
         this.primaryFetcher = primaryFetcher;
      }
      return this;
   }

    public Merger<FrameListener> getTertiaryFetcher() {
      return tertiaryFetcher;
   }

   public float getScale() {
      return scale;
   }

   public RequestOptions setTertiaryFetcher(Merger<FrameListener> tertiaryFetcher) {
         if(tertiaryFetcher != null) {
            this.tertiaryFetcher = tertiaryFetcher;
         }
         return this;
   }

   public Merger<FrameListener> getSecondaryFetcher(){
      return secondaryFetcher;
    }

    public Merger<Header> getSizeProvider(){
      return sizeProvider;
    }

    public RequestOptions setScale(float scale){
      // Only values from 0 to 1 inclusive are kept; setScale(1.5) or setScale(-0.5), for example,
      // leaves the old value, and NaN fails both tests and is ignored too.
      if(scale >= 0 && scale <= 1){
         this.scale = scale;
      }
      return this;
    }

    public RequestOptions setNameFilter(Merger<String> nameFetcher){
      if(nameFetcher != null) {
         this.nameFilter = nameFetcher;
      }
      return this;
    }


    /**
     * Unlike the Merger setters, this has no null check, so passing null clears the indexer.
     */
    public RequestOptions setIndexer(PriorityResolver indexer) {
        this.indexer = indexer;
        return this;
    }

    public PriorityResolver getIndexer() {
        return indexer;
    }

    public RequestOptions setKeyFilter(Merger<String> keyFilter) {
      if(keyFilter != null){
          this.keyFilter = keyFilter;
      }
        return this;
    }

    public Merger<String> getNameFilter() {
      return nameFilter;
    }

    public RequestOptions setSizeProvider(Merger<Header> sizeProvider) {
        if(sizeProvider != null) {
            this.sizeProvider = sizeProvider;
        }
        return this;
    }
}
