package event;

import android.os.Handler;
import android.os.Looper;

import com.callelio.mjpd.bean.UserCollectBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event channels. The collect channel carries a like state that was just saved
 * (UserCollectBean), so the lists of liked users can reload.
 */
public class EventCenter {
    public static final EventCenter instance = new EventCenter();
    public final Channel<UserCollectBean> collectChannel = new Channel<>();

    public static EventCenter getInstance() {
        return instance;
    }

    public Channel<UserCollectBean> collectChannel() {
        return collectChannel;
    }

    /**
     * Observers subscribed at the time of a post get the event on the main thread, in the order
     * they subscribed.
     */
    public static class Channel<T> {
        public final List<EventObserver<T>> observers = new CopyOnWriteArrayList<>();
        public final Handler handler = new Handler(Looper.getMainLooper());

        public void subscribe(EventObserver<T> observer) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unsubscribe(EventObserver<T> observer) {
            observers.remove(observer);
        }

        public void post(T event) {
            for (EventObserver<T> observer : observers) {
                handler.post(() -> {
                    if (observers.contains(observer)) {
                        observer.onEvent(event);
                    }
                });
            }
        }
    }
}
