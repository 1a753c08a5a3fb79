/*
 * Casts its input to ResultObject, passes it to ApiService.checkResult7 and returns that same
 * object; any other input type throws ClassCastException. INSTANCE is the sole instance created.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import app.function.ThrowingFunction;

public final class ResultTransformerG implements ThrowingFunction {
    
    public static final ResultTransformerG INSTANCE = new ResultTransformerG();
    
    private ResultTransformerG() {
    }
    @Override
    public final Object apply(Object obj) throws Exception {
        ResultObject resultObject = (ResultObject) obj;
        ApiService.checkResult7(resultObject);
        return resultObject;
    }
}
