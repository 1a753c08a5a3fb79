// Stand-in for the messaging SDK's local anti-spam verdict
// (com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult): operator 0 passes, 1 replaced the
// matched words, 2 keeps the text from being sent, 3 sends it marked for the server's check.
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {

    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
