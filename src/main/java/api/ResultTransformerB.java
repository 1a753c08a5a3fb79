/*
 * Casts its input to ResultObject, passes it to ApiService.checkResult8 and returns that same
 * object; any other input type throws ClassCastException. INSTANCE is the sole instance created.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import app.function.ThrowingFunction;

public final class ResultTransformerB implements ThrowingFunction {
    
    public static final ResultTransformerB INSTANCE = new ResultTransformerB();
    
    private ResultTransformerB() {
    }
    @Override
    public final Object apply(Object obj) throws Exception {
        ResultObject resultObject = (ResultObject) obj;
        ApiService.checkResult8(resultObject);
        return resultObject;
    }
}
