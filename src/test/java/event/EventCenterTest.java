package event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callelio.mjpd.bean.UserCollectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventCenterTest {

    // The favourites screen reloads on a collect event and stops hearing them once it unsubscribes.
    @Test
    public void collectEventReachesOnlySubscribedObservers() {
        List<UserCollectBean> seen = new ArrayList<>();
        EventObserver<UserCollectBean> observer = seen::add;
        EventCenter.getInstance().collectChannel().subscribe(observer);
        UserCollectBean bean = new UserCollectBean();
        EventCenter.getInstance().collectChannel().post(bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seen.size());

        EventCenter.getInstance().collectChannel().unsubscribe(observer);
        EventCenter.getInstance().collectChannel().post(bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seen.size());
    }
}
