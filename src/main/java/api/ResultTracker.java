/*
 * Hands every ResultObject to ApiService.checkResult2 and returns it untouched; an item that is
 * not a ResultObject fails the cast with ClassCastException.
 */
package api;

import com.callelio.mjpd.bean.ResultObject;

import io.reactivex.functions.Function;

public final class ResultTracker implements Function {
    public static final ResultTracker INSTANCE;
    
    static {
        INSTANCE = new ResultTracker();
    }

    private ResultTracker() {}
    
    @Override
    public final Object apply(final Object o) throws Exception {
        ApiService.checkResult2((ResultObject)o);
        return o;
    }
}
