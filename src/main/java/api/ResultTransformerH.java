/*
 * Casts its input to ResultObject, passes it to ApiService.checkResult11 and returns that same
 * object; any other input type throws ClassCastException. INSTANCE is the sole instance created.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import app.function.ThrowingFunction;

public final class ResultTransformerH implements ThrowingFunction {
    
    public static final ResultTransformerH INSTANCE = new ResultTransformerH();
    
    private ResultTransformerH() {
    }
    @Override
    public final Object apply(Object obj) throws Exception {
        ResultObject resultObject = (ResultObject) obj;
        ApiService.checkResult11(resultObject);
        return resultObject;
    }
}
