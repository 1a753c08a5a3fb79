/*
 * Casts its input to ResultObject, passes it to ApiService.checkResult and returns that same
 * object; any other input type throws ClassCastException. INSTANCE is the sole instance created.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import app.function.ThrowingFunction;

public final class ResultTransformerA implements ThrowingFunction {
    
    public static final ResultTransformerA INSTANCE = new ResultTransformerA();
    
    private ResultTransformerA() {
    }
    @Override
    public final Object apply(Object obj) throws Exception {
        ResultObject resultObject = (ResultObject) obj;
        ApiService.checkResult(resultObject);
        return resultObject;
    }
}
