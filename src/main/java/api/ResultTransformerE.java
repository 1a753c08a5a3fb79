/*
 * Casts its input to ResultObject, passes it to ApiService.checkResult5 and returns that same
 * object; any other input type throws ClassCastException. INSTANCE is the sole instance created.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import app.function.ThrowingFunction;

public final class ResultTransformerE implements ThrowingFunction {
    
    public static final ResultTransformerE INSTANCE = new ResultTransformerE();
    
    private ResultTransformerE() {
    }
    @Override
    public final Object apply(Object obj) throws Exception {
        ResultObject resultObject = (ResultObject) obj;
        ApiService.checkResult5(resultObject);
        return resultObject;
    }
}
