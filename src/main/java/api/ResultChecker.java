/*
 * RxJava map step that runs a ResultObject through ApiService.checkResult9 and returns the same
 * object, so a stream can check responses without changing them.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import io.reactivex.functions.Function;

public final class ResultChecker implements Function {
    public static final ResultChecker INSTANCE;
    
    static {
        INSTANCE = new ResultChecker();
    }

    private ResultChecker() {}
    
    @Override
    public final Object apply(final Object o) throws Exception {
        ApiService.checkResult9((ResultObject)o);
        return o;
    }
}
