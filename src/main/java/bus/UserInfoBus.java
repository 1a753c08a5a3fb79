package bus;

import androidx.lifecycle.MutableLiveData;

import com.callelio.mjpd.bean.UserInfo;

/**
 * Carries the signed-in user's info after a screen changes it (a recharge, say), so that whoever
 * observes the channel sees the new copy.
 */
public class UserInfoBus {
    public static final UserInfoBus instance = new UserInfoBus();
    public final Channel<UserInfo> userInfoChannel = new Channel<>();

    public static UserInfoBus getInstance() {
        return instance;
    }

    public Channel<UserInfo> getUserInfoChannel() {
        return userInfoChannel;
    }

    /**
     * A live value that may be posted from any thread; observers get it on the main thread.
     */
    public static class Channel<T> extends MutableLiveData<T> {
        public void post(T value) {
            postValue(value);
        }
    }
}
