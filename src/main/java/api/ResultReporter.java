/*
 * Shared stateless RxJava Function: it casts the item to ResultObject, hands it to
 * ApiService.checkResult12, then returns it as it is.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import io.reactivex.functions.Function;

public final class ResultReporter implements Function {
    public static final ResultReporter INSTANCE;
    
    static {
        INSTANCE = new ResultReporter();
    }

    private ResultReporter() {}
    
    @Override
    public final Object apply(final Object o) throws Exception {
        ApiService.checkResult12((ResultObject)o);
        return o;
    }
}
