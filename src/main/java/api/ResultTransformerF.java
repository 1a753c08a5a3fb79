/*
 * Casts its input to ResultObject, passes it to ApiService.checkResult6 and returns that same
 * object; any other input type throws ClassCastException. INSTANCE is the sole instance created.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import app.function.ThrowingFunction;

public final class ResultTransformerF implements ThrowingFunction {
    
    public static final ResultTransformerF INSTANCE = new ResultTransformerF();
    
    private ResultTransformerF() {
    }
    @Override
    public final Object apply(Object obj) throws Exception {
        ResultObject resultObject = (ResultObject) obj;
        ApiService.checkResult6(resultObject);
        return resultObject;
    }
}
