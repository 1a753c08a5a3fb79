/*
 * Collects byte chunks as comma-separated {"log":"..."} entries that hold their Base64Codec text.
 * On transform it returns the collected text as bytes and starts over.
 */
package app.cache;

public final class JsonLogWriter extends ChainedProcessor {
    public StringBuilder logBuilder = new StringBuilder();
    public boolean firstEntry = true;

    public JsonLogWriter(ChainedProcessor wrapped) {
        super(wrapped);
    }

    /**
     * 追加一条日志
     */
    @Override
    public final void onData(byte[] arr) {
        String encoded = Base64Codec.encodeToString(arr);
        if (!firstEntry) {
            logBuilder.append(",");
        } else {
            firstEntry = false;
        }
        // Two chunks A and B give {"log":"A"},{"log":"B"}, with no enclosing brackets.
        logBuilder.append("{\"log\":\"").append(encoded).append("\"}");
    }

    /**
     * 输出已收集的日志并清空
     */
    @Override
    public final byte[] transform(byte[] arr) {
        // The argument is ignored; the result is also kept in the inherited data field.
        byte[] result = Base64Codec.getBytes(logBuilder.toString());
        data = result;
        firstEntry = true;
        logBuilder.delete(0, logBuilder.length());
        return result;
    }
}
