/*
 * Listens for report requests and only writes debug log lines for start, success, failure and
 * finish; the reporter passed to the constructor is not kept.
 */
package device.info;

import app.http.Callback;

import java.io.IOException;

/**
 *@function 上报数据回调
 */

public final class ReportCallback implements Callback.ResultListener {

    public ReportCallback(WbaReporter reporter) {
    }

    @Override
    public void onSuccess(Callback task, Object entity) {
        WaLogger.logDebugMessage("ReportWBAEvents", "onSuccess");
    }

    @Override
    public void onFailed(Callback task, Callback.ErrorType errorType, int responseCode, String status, IOException exception) {
        // Logs the error type, response code and status; the exception argument is not included in
        // the message.
        WaLogger.logDebugMessage("ReportWBAEvents","WBCF onFailed:" + errorType +","+responseCode+","+status);
    }

    @Override
    public void onFinish() {
        WaLogger.logDebugMessage("ReportWBAEvents", "onFinish");
    }

    @Override
    public void onStart(Callback task) {
        WaLogger.logDebugMessage("ReportWBAEvents", "onStart");
    }
}
