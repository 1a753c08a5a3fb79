/*
 * Immutable pair of header and body strings for one protocol message, with a helper that parses
 * the body as JSON.
 */
package app.letter;

import android.text.TextUtils;

import org.json.JSONObject;

import util.ErrorLog;

/**
 * 封装完整的协议数据类
 */
public final class Letter {

    public final String header;
    public final String body;

    public Letter(String header, String body) {
        this.header = header;
        this.body = body;
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return String.format("<Letter envelop=%s body=%s>", header, body);
    }

    public JSONObject bodyAsJson() {
        // A null or empty body, or a body that fails to parse, gives null; the parse error is only
        // logged.
        if (!TextUtils.isEmpty(body))
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                ErrorLog.log(e);
            }
        return null;
    }
}
