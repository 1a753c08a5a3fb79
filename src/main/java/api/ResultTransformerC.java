/*
 * Casts its input to ResultObject, passes it to ApiService.checkResult3 and returns that same
 * object; any other input type throws ClassCastException. INSTANCE is the sole instance created.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import app.function.ThrowingFunction;

public final class ResultTransformerC implements ThrowingFunction {
    
    public static final ResultTransformerC INSTANCE = new ResultTransformerC();
    
    private ResultTransformerC() {
    }
    @Override
    public final Object apply(Object obj) throws Exception {
        ResultObject resultObject = (ResultObject) obj;
        ApiService.checkResult3(resultObject);
        return resultObject;
    }
}
