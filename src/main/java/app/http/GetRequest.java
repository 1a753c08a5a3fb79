/*
 * Builds the OkHttp Call for a request without a body: the URL comes from buildRequest, the method
 * name from tag, and a TextValue tag from the session's tag formatter.
 */
package app.http;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(HttpClient client, String url, String method) {
        super(client, url, method);
    }

    @Override
    public Call createCall() {
        HttpUrl inner = buildRequest().build();
        Request.Builder builder = callback;
        builder.url(inner);
        builder.method(tag, null);
        // builder.build() runs here only to read any existing tag, which the formatter returns
        // as-is when present.
        builder.tag(TextValue.class, new TextValue(client.getSession().getTagFormatter().format(inner, builder.build().tag())));
        return client.getClient().newCall(builder.build());
    }
}
