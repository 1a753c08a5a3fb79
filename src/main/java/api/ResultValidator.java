/*
 * Single-instance RxJava Function that calls ApiService.checkResult10 on the ResultObject it
 * receives and passes that object on unchanged.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import io.reactivex.functions.Function;

public final class ResultValidator implements Function {
    public static final ResultValidator INSTANCE;
    
    static {
        INSTANCE = new ResultValidator();
    }

    private ResultValidator() {}
    
    @Override
    public final Object apply(final Object o) throws Exception {
        ApiService.checkResult10((ResultObject)o);
        return o;
    }
}
