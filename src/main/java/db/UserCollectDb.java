package db;

import com.callelio.mjpd.bean.UserCollectBean;

import event.EventCenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local store of like states, one UserCollectBean per target uid; saving a uid again replaces
 * its state, and each save is posted on EventCenter's collect channel (the favourites list reloads).
 */
public class UserCollectDb {
    private static final UserCollectDb INSTANCE = new UserCollectDb();
    private final Dao dao = new Dao();

    public static UserCollectDb getInstance() {
        return INSTANCE;
    }

    public Dao getDao() {
        return dao;
    }

    public static class Dao {
        private final Map<Long, UserCollectBean> rows = new LinkedHashMap<>();

        public synchronized void save(UserCollectBean bean) {
            rows.put(bean.getUid(), bean);
            EventCenter.getInstance().collectChannel().post(bean);
        }
    }
}
