package user;

import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.YunInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.KvStore;

/**
 * The users the app knows (the logged-in one first), its messaging account, its own photos and the
 * last home list, kept for the running process. The logged-in user is the one whose uid is stored
 * under "uid" in KvStore.
 */
public class UserManager {
    private static UserManager instance;

    private final Map<Long, UserInfo> users = new HashMap<>();
    private final List<PhotoInfo> photos = new ArrayList<>();
    private List<CityForestListBean> cityCache;
    private YunInfo yunInfo;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private static long currentUid() {
        return KvStore.getLong("uid", 0L);
    }

    // ---- users ----

    public synchronized UserInfo getUserInfo(long uid) {
        return users.get(uid);
    }

    public UserInfo getUserInfo() {
        return getUserInfo(currentUid());
    }

    public UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public UserInfo getUser(long uid) {
        return getUserInfo(uid);
    }

    public UserInfo getUserByUid(long uid) {
        return getUserInfo(uid);
    }

    public UserInfo getUserById(long uid) {
        return getUserInfo(uid);
    }

    public UserInfo findUser(long uid) {
        return getUserInfo(uid);
    }

    public UserInfo loadUserInfo(long uid) {
        return getUserInfo(uid);
    }

    /** Keeps the user under its uid, replacing an older copy. */
    public synchronized void saveUser(UserInfo userInfo) {
        if (userInfo != null) {
            users.put(userInfo.getUid(), userInfo);
        }
    }

    public void saveUserInfo(UserInfo userInfo) {
        saveUser(userInfo);
    }

    public void updateUserInfo(UserInfo userInfo) {
        saveUser(userInfo);
    }

    /** The user who just logged in: kept, and their uid becomes the current one. */
    public void setLoginUser(UserInfo userInfo) {
        saveUser(userInfo);
        KvStore.putLong("uid", userInfo.getUid());
    }

    // ---- messaging account ----

    public synchronized void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }

    public void updateYunInfo(YunInfo yunInfo) {
        setYunInfo(yunInfo);
    }

    public synchronized YunInfo getYunInfo() {
        return yunInfo;
    }

    // ---- own photos ----

    /**
     * With replace, the list becomes the whole album; otherwise each photo replaces the one with
     * the same photoId or is added.
     */
    public synchronized void savePhotos(List<PhotoInfo> list, boolean replace) {
        if (replace) {
            photos.clear();
        }
        if (list == null) {
            return;
        }
        for (PhotoInfo photo : list) {
            int index = indexOf(photo.getPhotoId());
            if (index >= 0) {
                photos.set(index, photo);
            } else {
                photos.add(photo);
            }
        }
    }

    public void updatePhotoInfos(List<PhotoInfo> list) {
        savePhotos(list, false);
    }

    public void refreshPhotos(List<PhotoInfo> list) {
        savePhotos(list, true);
    }

    public synchronized List<PhotoInfo> getPhotoList() {
        return new ArrayList<>(photos);
    }

    public List<PhotoInfo> getPhotos() {
        return getPhotoList();
    }

    public synchronized void removePhoto(long photoId) {
        int index = indexOf(photoId);
        if (index >= 0) {
            photos.remove(index);
        }
    }

    private int indexOf(long photoId) {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getPhotoId() == photoId) {
                return i;
            }
        }
        return -1;
    }

    // ---- home list cache ----

    public synchronized void saveCityCache(List<CityForestListBean> list) {
        cityCache = list == null ? null : new ArrayList<>(list);
    }

    public synchronized List<CityForestListBean> getCityCache() {
        return cityCache;
    }

    // ---- logout ----

    /** Forgets the users, the messaging account, the photos and the home list. */
    public synchronized void clearUser() {
        users.clear();
        photos.clear();
        cityCache = null;
        yunInfo = null;
    }

    public void clearData() {
        clearUser();
    }

    public void clear() {
        clearUser();
    }
}
