/*
 * Passes each ResultObject through ApiService.checkResult4 and emits it unchanged; any exception
 * thrown there becomes an error in the RxJava stream that applies this function.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import io.reactivex.functions.Function;

public final class ResultCleaner implements Function {
    public static final ResultCleaner INSTANCE;
    
    static {
        INSTANCE = new ResultCleaner();
    }

    private ResultCleaner() {}
    
    @Override
    public final Object apply(final Object o) throws Exception {
        ApiService.checkResult4((ResultObject)o);
        return o;
    }
}
