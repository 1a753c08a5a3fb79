/*
 * Holds load settings as public list fields plus a cache flag, set through setters that return
 * this so calls can chain. Lists are stored and returned as the same references, so changing a
 * passed list later changes these settings too. Unset lists stay null, and decoders hold
 * app.util.Header values.
 */
package app.model;

import app.util.Header;
import frame.FrameListener;

import java.util.List;

public class LoadParams {
       public List<String> keys;
       public List<FrameListener> sources;
       public List<FrameListener> fallbacks;
       public List<Header> decoders;
       public List<FrameListener> encoders;
       public List<String> tags;
       /**
        * Caching stays off unless setCacheEnabled(true) is called.
        */
       public boolean cacheEnabled=false;

       public LoadParams setDecoders(List<Header> decoders) {
                       this.decoders = decoders;
                       return this;
               }

       public List<FrameListener> getSources() {
                        return sources;
                }

                /**
                 * Passing false turns caching back off; the flag has no other guard.
                 */
                public LoadParams setCacheEnabled(boolean cacheEnabled) {
                        this.cacheEnabled = cacheEnabled;
                        return this;
               }

        public LoadParams setKeys(List<String> keys) {
                        this.keys = keys;
                        return this;
                }

                public List<FrameListener> getFallbacks() {
                        return fallbacks;
                }

                public boolean isCacheEnabled() {
                        return cacheEnabled;
                }

                public LoadParams setFallbacks(List<FrameListener> fallbacks) {
                        this.fallbacks = fallbacks;
                        return this;
               }

            public LoadParams setSources(List<FrameListener> sources) {
                        this.sources = sources;
                        return this;
               }


            public List<String> getKeys() {
                       return keys;
                }

            public List<Header> getDecoders() {
                   return decoders;
           }

    public LoadParams addSource(FrameListener uploadTask) {
        return this;
    }

    public LoadParams setTags(List<String> tags) {
              this.tags = tags;
              return this;
            }

          public List<String> getTags() {
              return tags;
            }

    public LoadParams setEncoders(List<FrameListener> uniqueMapping) {
        this.encoders = uniqueMapping;
        return this;
    }

    public List<FrameListener> getEncoders() {
        return encoders;
    }

}
