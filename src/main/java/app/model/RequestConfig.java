/*
 * Carries two String Mergers and an interceptor list and turns them into RequestOptions. The
 * Builder gathers interceptors without nulls or duplicates, while its two Mergers are plain public
 * fields.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class RequestConfig {

    public Merger<String> keyFetcher;

    public Merger<String> valueFetcher;

    public List<Interceptor> interceptors;

    public RequestOptions toRequestOptions() {
        // valueFetcher becomes the key filter and keyFetcher the name filter; a null one leaves
        // the RequestOptions default, since those setters ignore null.
        return new RequestOptions()
                .setKeyFilter(valueFetcher)
                .setNameFilter(keyFetcher)
                .setInterceptors(interceptors);
    }

    public RequestConfig(Merger<String> valueFetcher, Merger<String> keyFetcher,List<Interceptor> interceptors) {
        this.valueFetcher = valueFetcher;
        this.keyFetcher = keyFetcher;
        this.interceptors = interceptors;
    }

    public static class Builder {
        public Merger<String> valueFetcher;
        public Merger<String> keyFetcher;

        public List<Interceptor> interceptors;

        public Builder() {
            this.interceptors = new ArrayList<>();
        }

        public Builder addInterceptor(Interceptor interceptor){
            // Duplicates are judged by equals through List.contains.
            if(interceptor != null && !interceptors.contains(interceptor)){
                interceptors.add(interceptor);
            }
            return this;
        }

        public RequestConfig build() {
            // The builder's own list is passed on, so later addInterceptor calls on this builder
            // also change the built config.
            return new RequestConfig(valueFetcher, keyFetcher,interceptors);
        }
    }

}
