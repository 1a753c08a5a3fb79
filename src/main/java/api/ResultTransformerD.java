/*
 * Casts its input to ResultObject, calls ApiService.unwrapResult on it, ignores any value returned
 * and returns the input itself. Any other input type throws ClassCastException, and INSTANCE is
 * the sole instance.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import app.function.ThrowingFunction;

public final class ResultTransformerD implements ThrowingFunction {
    
    public static final ResultTransformerD INSTANCE = new ResultTransformerD();
    
    private ResultTransformerD() {
    }
    @Override
    public final Object apply(Object obj) throws Exception {
        ResultObject resultObject = (ResultObject) obj;
        ApiService.unwrapResult(resultObject);
        return resultObject;
    }
}
