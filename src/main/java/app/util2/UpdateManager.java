/*
 * Decides whether to show the upgrade dialog for a version result, and remembers per uid the day
 * it was last shown. Versions with mandatoryUpdate 3 are shown at most once a day; any other value
 * is shown every time. Before showing, the package of the market matching the app channel is
 * looked up. todayDate is shared static state that isFirstUpdateToday sets and showUpgradeDialog
 * stores.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;

import com.callelio.mjpd.bean.UpdataDataBean;
import com.callelio.mjpd.widget.UpgradeDialog;

import channel.InputAction;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * {@link #checkUpdate(Activity, UpdataDataBean.VersionDataBean)} 用于检查更新，并展示升级弹窗<br/>
 * mandatoryUpdate 为 3 时，同一用户每天只展示一次，通过KvStore字段控制<br/>
 */

public final class UpdateManager {

    public static String   todayDate = "";
    public final static UpdateManager   instance   = new UpdateManager();

    /**
     * getUid does not use this lazy value; it reads the saved uid afresh on each call.
     */
    public final static Lazy       uid = LazyKt.lazy(UidLoader.instance);

    public final long   getUid()  {
        return UidLoader.instance.loadUid();
    }

    public final boolean isFirstUpdateToday() {
        // For example, uid 42 gives the key "isTodayFirstUpdate42"; with no saved uid, the default
        // 0 gives "isTodayFirstUpdate0".
        String spKey = "isTodayFirstUpdate" + getUid();
        String result = KvStore.getStringOrDefault(spKey, "");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String today = df.format(new Date());
        todayDate = today;
        // Returns true unless the stored date equals today's yyyy-MM-dd string, and sets todayDate
        // as a side effect.
        return !Intrinsics.areEqual(result, today);
    }

    public static final void checkUpdate(Activity context, UpdataDataBean.VersionDataBean newsVersion) {
        if (newsVersion != null) {
            UpdataDataBean.VersionDataBean.VersionBean version = newsVersion.getVersion();
            if (version != null) {
                if (version.getMandatoryUpdate() == 3) {// 每天只提示一次
                    if (instance.isFirstUpdateToday()) {
                        boolean marketIsEmpty = (version.getMarket() == null || version.getMarket().isEmpty()) ? true : false;
                        if (!marketIsEmpty) {
                             version.setMarketPackage(instance.findMarketPackage(context, version.getMarket()));
                        }
                        instance.showUpgradeDialog(context, version);
                    }
                } else {// 每次都提示
                    // This branch never calls isFirstUpdateToday, so the date stored afterwards is
                    // whatever todayDate already holds, which is "" if it was never set.
                    boolean marketIsEmpty = (version.getMarket() == null || version.getMarket().isEmpty()) ? true : false;
                    if (!marketIsEmpty) {
                        version.setMarketPackage(instance.findMarketPackage(context, version.getMarket()));
                    }
                    instance.showUpgradeDialog(context, version);
                }
            }
        }

    }

    public final String findMarketPackage(Context context,  List<? extends UpdataDataBean.VersionDataBean.VersionBean.MarketBean> markets) {
        String channel = InputAction.getChannel(context);
        // The first market whose name equals the channel wins; if none match, the result is "".
        for (UpdataDataBean.VersionDataBean.VersionBean.MarketBean market: markets) {
            if (Intrinsics.areEqual(channel, market.getName())) {
                String packgeName = market.getPackageName();
                return packgeName;
            }
        }
        return "";
    }

    public final void showUpgradeDialog(Activity activity, UpdataDataBean.VersionDataBean.VersionBean version) {
        new UpgradeDialog(activity, version).show();
        String spKey = "isTodayFirstUpdate" + getUid();
        // Storing today's date here is what makes isFirstUpdateToday return false for the rest of
        // the day.
        KvStore.putString(spKey, todayDate);
    }

    public static final class UidLoader extends Lambda implements Function0 {
        public static final UidLoader instance = new UidLoader();

        public UidLoader() {
            super(0);
        }

        public final long loadUid() {
            return KvStore.getLong("uid", 0L);
        }

        @Override
        public Object invoke() {
            return loadUid();
        }
    }

}
