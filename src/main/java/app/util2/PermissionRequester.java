/*
 * Starts runtime permission requests through AndPermission for an Activity or a Fragment. When the
 * stored flag yingyongbaoAudit equals 1, a request is skipped if the time saved under the caller's
 * fangHuoKey is less than two days old. Both overloads run the same steps and differ only in the
 * host passed to AndPermission.with.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

public class PermissionRequester {


    /**
     * 过审期间对申请权限进行拦截
     * @param activity              Activity
     * @param fangHuoKey            保存申请时间的键
     * @param onGranted             申请成功回调
     * @param onDenied              申请失败回调
     * @param permissions           权限列表
     */
    @SuppressLint("WrongConstant")
    public static void requestPermissions(Activity activity, String fangHuoKey,
                                     Action<List<String>> onGranted,
                                     Action<List<String>> onDenied,
                                     @NonNull String... permissions) {
        // 审核期间两天内不重复申请，单位是ms
        if (KvStore.getInt("yingyongbaoAudit", 0) == 1) {
            // 上一次申请权限的时间戳
            final long lastTime = KvStore.getLong(fangHuoKey, 0);
            // Two days is 172,800,000 ms. With no saved time, the default of 0 makes the gap huge
            // and the request proceeds. A skipped request returns without calling onGranted or
            // onDenied.
            if (System.currentTimeMillis() - lastTime < 2 * 24 * 60 * 60 * 1000L) {
                return;
            }
        }
        // The time is saved before the request starts, whatever its outcome, so a denial also
        // opens a new two-day window. The time is saved even when the audit flag is off.
        KvStore.putLong(fangHuoKey, System.currentTimeMillis());
        // 动态权限申请
        PermissionRequest request = AndPermission.with(activity).runtime().permission(permissions);
        request.onGranted(onGranted);
        request.onDenied(onDenied);
        request.start();
    }

    @SuppressLint("WrongConstant")
    public static void requestPermissions(Fragment fragment, String fangHuoKey,
                                     Action<List<String>> onGranted,
                                     Action<List<String>> onDenied,
                                     @NonNull String... permissions) {
        // 审核期间两天内不重复申请，单位是ms
        if (KvStore.getInt("yingyongbaoAudit", 0) == 1) {
            // 上一次申请权限的时间戳
            final long lastTime = KvStore.getLong(fangHuoKey, 0);
            if (System.currentTimeMillis() - lastTime < 2 * 24 * 60 * 60 * 1000L) {
                return;
            }
        }
        KvStore.putLong(fangHuoKey, System.currentTimeMillis());
        // 动态权限申请
        PermissionRequest request = AndPermission.with(fragment).runtime().permission(permissions);
        request.onGranted(onGranted);
        request.onDenied(onDenied);
        request.start();
    }
}
