package core;

import com.callelio.mjpd.bean.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide holder of the observers of the signed-in user's profile: a screen that shows
 * something the profile unlocks adds itself here and removes itself when it closes.
 */
public class AppLogger {

    private static final AppLogger INSTANCE = new AppLogger();

    public final Observable<UserInfo> userInfoObservable = new Observable<>();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public Observable<UserInfo> getUserInfoObservable() {
        return userInfoObservable;
    }

    public static class Observable<T> {
        public final List<Header<T>> observers = new CopyOnWriteArrayList<>();

        public void addObserver(Header<T> observer) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void removeObserver(Header<T> observer) {
            observers.remove(observer);
        }

        public void notifyObservers(T value) {
            for (Header<T> observer : observers) {
                observer.onUpdate(value);
            }
        }
    }
}
