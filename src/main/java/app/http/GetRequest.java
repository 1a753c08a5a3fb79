package app.http;

import network.Call;
import network.Request;
import network.ToastUtil;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(HttpClient client, String url, String method) {
        super(client, url, method);
    }

    /**
     * Reuses the inherited callback builder with no body. The tag comes from the session formatter
     * applied to the built request.
     */
    @Override
    public Call createCall() {
        Request inner = buildRequest().build();
        ToastUtil.Builder builder = callback;
        builder.url(inner);
        builder.method(method, null);
        builder.tag(TextValue.class, new TextValue(client.getSession().getTagFormatter().format(inner, builder.getTag())));
        return client.getClient().newCall(builder.build());
    }
}
