/*
 * Requests Android runtime permissions and three special ones (write settings, overlay, install
 * unknown apps) for an Activity or either Fragment type, and reports the outcome to a
 * PermissionCallback. request validates its input, stores the request code, callback and
 * permissions in fields, then computes the current grants: if all are granted it calls onGranted,
 * otherwise on API 23+ it either opens the matching settings page for a lone special permission or
 * runs an optional rationale step before the system request. Answers come back through
 * onPermissionsResult and onActivityResult, which the host forwards from its own callbacks and
 * which ignore other request codes. A permission the user blocked from further prompts leads to an
 * offer of the app settings page, and other denials end in dispatchResults.
 */
package app.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 *   运行时权限申请工具，ctx 可为 Activity 或 Fragment。
 *   修改系统设置、悬浮窗、安装应用等特殊权限只能单独申请，并跳转到系统设置页授权。
 */

public class PermissionRequester{

    /**
     * Texts for the built-in rationale and settings dialogs and for the failure toast; edit or
     * replace it before a request to change them.
     */
    public Messages messages=new Messages();
    /**
     * Grant results last computed by computeGrantResults, one entry per requested permission; the
     * settings dialog's cancel paths read this stored array rather than the system's answer.
     */
    public int[] grantResults;
    /**
     * Set by request and reused for every system request and settings page launched, so both
     * result handlers can drop answers whose code differs.
     */
    public int requestCode;
    /**
     * Set by request; the rationale flow, both result handlers and dispatchResults read this field
     * rather than a parameter, so request must run before them.
     */
    public PermissionCallback callback;
    /**
     * The array passed to the latest request; onActivityResult reads it because an activity result
     * carries no permission names.
     */
    public String[] permissions;

    /**
     * Checks if the specified context has been granted the specified permission.
     *
     * @param context    The context to check.
     * @param permission The permission to check.
     * @return {@link PackageManager#PERMISSION_GRANTED} if the specified context has been granted the specified
     * permission; {@link PackageManager#PERMISSION_DENIED} if the context has not been granted the permission or the permission is
     * invalid.
     */
    public final int checkPermission(final Context context, final String permission) {
        // Checks against this process's own pid and uid, so the answer is for this app;
        // computeGrantResults uses it only for permissions that are not one of the three special
        // ones.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * Special permissions are read through Settings rather than checkPermission;
     * computeGrantResults and onActivityResult use these checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean canDrawOverlays(final Context context) {
        return Settings.canDrawOverlays(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean canWriteSettings(final Context context) {
        return Settings.System.canWrite(context);
    }

    public final boolean isWriteSettings(final String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    public final boolean isOverlayPermission(final String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    /**
     * 当前是否拥有安装其他应用的权限
     */
    public final boolean canInstallPackages(final Context context){
        // Before Android O there is no per-app install grant to query, so this reports true; from
        // O on it asks the PackageManager whether this app may request installs.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? context.getPackageManager().canRequestPackageInstalls() : true;
    }
    public final boolean isInstallPermission(final String permission){
        // Matched by its literal permission name rather than a Manifest constant.
        return "android.permission.REQUEST_INSTALL_PACKAGES".equals(permission);
    }
    /**
     * Check if a certain special permission has been granted, if not, requests them.
     *
     * @param permission The permission to check.
     * @return {@code true} if successful, {@code false} if a settings page was opened asking for permission.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean requestSpecialPermission(Object ctx, String permission) {
        final Context context = getContext(ctx);
        // Each known special permission opens its settings page and returns false only when not
        // yet granted; one already granted falls through to return true.
        if (isWriteSettings(permission)) {
            if (!canWriteSettings(context)) { //修改系统设置
                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package URI opens the page for this app alone; the answer arrives in
                // onActivityResult under the stored requestCode, which rechecks the grant.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivityForResultCompat(ctx,intent, requestCode);
                return false;
            }
        } else if (isOverlayPermission(permission)) {
            if (!canDrawOverlays(context)) { //悬浮窗
                // Launched with the stored requestCode so onActivityResult can recheck
                // canDrawOverlays on return.
                startActivityForResultCompat(ctx,new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), requestCode);
                return false;
            }
        } else if(isInstallPermission(permission)){ //安装权限
            // canInstallPackages already returns true below O, so on older releases this branch
            // opens no page and the method returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallPackages(context)) {
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResultCompat(ctx,intent, requestCode);
                return false;
            }
        }else {
            // Runtime permissions are rejected here; they go through requestPermissions instead.
            throw new IllegalArgumentException("unsupported special permission.");
        }
        return true;
    }

    /**
     * Starts the intent from whichever component ctx is, so the result returns to that component's
     * onActivityResult with the given code; any other type throws.
     */
    public final void startActivityForResultCompat(Object ctx,final Intent intent, int code) {
        if (ctx instanceof Activity) {
            ((Activity)ctx).startActivityForResult(intent, code);
        } else if (ctx instanceof Fragment) {
            ((Fragment)ctx).startActivityForResult(intent, code);
        } else if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment)ctx).startActivityForResult(intent, code);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }



    /**
     * The second argument is the request code; the system answers in the component's
     * onRequestPermissionsResult, whose data should reach onPermissionsResult with the same code.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void requestPermissions(Object activityOrFragment, int sequence, final String... permissions) {
        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).requestPermissions(permissions, sequence);
        } else if (activityOrFragment instanceof Fragment) {
            ((Fragment) activityOrFragment).requestPermissions(permissions, sequence);
        } else if (activityOrFragment instanceof android.app.Fragment) {
            ((android.app.Fragment) activityOrFragment).requestPermissions(permissions, sequence);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Only the all-granted outcome uses the callback parameter; the other paths read the callback
     * field, which request sets to the same object first.
     */
    public final void dispatchRequest(Object ctx, PermissionCallback callback) {
        final String[] thisTimePerms = permissions;
        // Kept in the field as well, so later dialog cancel paths can report these pre-request
        // results.
        grantResults = computeGrantResults(ctx, thisTimePerms);
        // Example: CAMERA granted and RECORD_AUDIO denied give {0, -1}, which is not all granted,
        // so the request continues below.
        if (isGrantedAll(thisTimePerms, grantResults)) {
            callback.onGranted(thisTimePerms);
        } else {
            // Below M computeGrantResults reports every entry granted, so this branch is reached
            // only on M and later, which requestSpecial also requires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestSpecial(ctx, thisTimePerms, grantResults);
            }
        }
    }

    /**
     * Looks only at grantResults; the permissions array is not consulted. An empty array counts as
     * all granted, unlike allResultsGranted, which returns false for it.
     */
    public final boolean isGrantedAll(String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * A Fragment yields its Activity, which is null while the fragment is not attached.
     */
    public final Context getContext(Object ctx) {
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        } else if (ctx instanceof Fragment) {
            return ((Fragment) ctx).getActivity();
        } else if (ctx instanceof android.app.Fragment) {
            return ((android.app.Fragment) ctx).getActivity();
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    public final void requestWithRationale(final Object ctx, final String[] permissions, final int[] grantResults) {
        // The system returns true for a permission the user denied before without choosing not to
        // be asked again.
        boolean showRationale = anyShouldShowRationale(ctx, permissions);
        // 也许申请明确告诉用户为何需要本权限
        if (showRationale) {
            Log.d("PermissionUtils", "need show permission tip");
            // If the callback returns true it shows its own rationale and is left to call
            // onProceed or onCancelled; false falls back to the built-in dialog below.
            if (!callback.showRationale(permissions, grantResults, new RationaleCallback() {
                @Override
                public void onProceed() {
                    Log.i("PermissionUtils", "proceed:用户同意去授权");
                    // getRequestCode returns the stored requestCode, so the system's answer passes
                    // the check in onPermissionsResult.
                    invokeRequest(PermissionRequester.this, ctx, getRequestCode(PermissionRequester.this), permissions);
                }

                @Override
                public void onCancelled() {
                    Log.i("PermissionUtils", "cancel: 用户不同意去授1权");
                    // Declining skips the system request and lets callback.isGranted judge the
                    // pre-request results, which include at least one denial.
                    dispatchResults(ctx, permissions, grantResults);

                }
            })) {
                //没有自定义权限申请需要的提示弹窗。
                new AlertDialog.Builder(getContext(ctx)).setTitle(Messages.getRationaleText(getMessages()))
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                invokeRequest(PermissionRequester.this, ctx, getRequestCode(PermissionRequester.this), permissions);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("PermissionUtils", "cancel: 用户不同意去授权");
                        dispatchResults(ctx, permissions, grantResults);

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Dismissing by back press or touching outside is treated the same as pressing
                    // cancel.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.i("PermissionUtils", "cancel: 用户不同意去授权");
                        dispatchResults(ctx, permissions, grantResults);
                    }
                }).create().show();
            }
        } else {
            Log.d("PermissionUtils", "don't need show permission tip");
            // Without a rationale the system dialog is requested at once; the answer arrives
            // through onPermissionsResult.
            requestPermissions(ctx, requestCode, permissions); //直接请求派发
        }
    }
    /**
     * Wraps the component's shouldShowRequestPermissionRationale; a ctx of any other type throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean shouldShowRationale(final Object ctx, final String permission) {
        if (ctx instanceof Activity) {
            return ((Activity) ctx).shouldShowRequestPermissionRationale(permission);
        } else if (ctx instanceof Fragment) {
            return ((Fragment) ctx).shouldShowRequestPermissionRationale(permission);
        } else if (ctx instanceof android.app.Fragment) {
            return ((android.app.Fragment) ctx).shouldShowRequestPermissionRationale(permission);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean anyShouldShowRationale(Object ctx, String[] permissions) {
        // False for a null or empty array; otherwise the loop stops at the first permission that
        // wants a rationale.
        boolean showRationale = false;
        if (permissions != null && permissions.length != 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (shouldShowRationale(ctx, permissions[i])) {
                    showRationale = true;
                    break;
                }
            }
        }
        return showRationale;
    }

    public final void dispatchResults(Object ctx, final String[] permissions, int[] grantResults) {
        // The callback, not the results, decides success, so an implementation may accept a
        // partial grant such as {0, -1} and still receive onGranted.
        if (this.callback.isGranted(permissions, grantResults)) {
            callback.onGranted(permissions);
        } else {
            // On failure the only feedback is a short toast, and only when a title was set; title
            // is null by default, so then nothing is shown.
            String title = Messages.getTitle(getMessages());
            if (!TextUtils.isEmpty(title)) {
                Toast.makeText(getContext(ctx), title, Toast.LENGTH_SHORT).show();
            }
        }
    }


    public final void validateArgs(Object ctx, PermissionCallback callback, String[] permissions) {
        // Rejects a null or unsupported ctx, a null callback and a null or empty permission list
        // with IllegalArgumentException before any state is stored.
        if (ctx == null) {
            throw new IllegalArgumentException("ctx cannot be null");
        } else {
            boolean legal = ctx instanceof Activity || ctx instanceof Fragment || ctx instanceof android.app.Fragment;
            if (!legal) {
                throw new IllegalArgumentException("ctx must be Fragment or Activity");
            }
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("you must apply one permission at least");
        }
        // A special permission may only be requested alone: {SYSTEM_ALERT_WINDOW} passes, while
        // {SYSTEM_ALERT_WINDOW, CAMERA} throws, because special permissions go through settings
        // pages rather than the system dialog.
        if (permissions.length > 1) {
            for (String one : permissions) {
                if (isSpecialPermission(one)) {
                    throw new IllegalArgumentException("特殊权限只能单独申请(如悬浮窗,修改系统设置等)");
                }
            }
        }
    }

    /**
     * The three permissions granted through settings pages rather than the runtime permission
     * dialog.
     */
    public final boolean isSpecialPermission(String permission) {
        return isOverlayPermission(permission) || isWriteSettings(permission) || isInstallPermission(permission);
    }


    public Messages getMessages() {
        return messages;
    }

    /**
     * The Messages instance starts with default texts and a null title.
     */
    public PermissionRequester() {
    }

    /**
     *
     * @param ctx Activity或者Fragment
     * @param requestCode 每次请求的编号
     * @param callback 回调，用户处理权限申请结果
     * @param permissions 任意的权限
     */
    @SuppressLint("NewApi")
    public void request(Object ctx, int requestCode, PermissionCallback callback, String... permissions) {
        Log.d("PermissionUtils", "请求权限:" + TextUtils.join(",", permissions));
        validateArgs(ctx, callback, permissions);
        // State is stored only after validation passes and before dispatch, because every later
        // step, including the result handlers, reads these fields.
        this.requestCode = requestCode;
        this.callback = callback;
        this.permissions = permissions;
        dispatchRequest(ctx, callback);
    }

    /**
     * 兼容低版本
     * 判断哪些权限未授权
     */
    public int[] computeGrantResults(Object ctx, String[] permissions) {
        // Rejects a null or empty list. Below M permissions were granted at install, so every
        // entry is reported granted; two permissions on API 22 give {0, 0}.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("请至少申请一个权限");
        }
        int[] grants = new int[permissions.length];
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (int i = 0; i < grants.length; i++) {
                grants[i] = PackageManager.PERMISSION_GRANTED;
            }
            return grants;
        }
        Context context = getContext(ctx);
        // From M on, each special permission is read from its Settings or PackageManager check and
        // mapped to PERMISSION_GRANTED or PERMISSION_DENIED; the rest use checkPermission.
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            if (isWriteSettings(p)) { //修改系统设置权限
                grants[i] = canWriteSettings(context) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            } else if (isOverlayPermission(p)) { //悬浮窗
                grants[i] = canDrawOverlays(context) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }else if(isInstallPermission(p)){ //安装权限
                grants[i]= canInstallPackages(context) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }else {
                grants[i] = checkPermission(context, p);
            }
        }
        return grants;
    }

    /**
     * 是否全部授予
     */
    public boolean allResultsGranted(int... grantResults) {
        // Starts false so a null or empty array is not treated as all granted: {} gives false, {0,
        // 0} true and {0, -1} false.
        boolean result=false;
        if(grantResults==null||grantResults.length==0){
            return result;
        }
        result=true;
        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                result=false;
                break;
            }
        }
        return result;
    }

    /**
     * Handles the system's answer to requestPermissions: all granted calls onGranted, a permission
     * blocked from further prompts leads to an offer of app settings, and plain denials go to
     * dispatchResults.
     */
    @SuppressLint("NewApi")
    public void onPermissionsResult(final Object ctx, final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.d("PermissionUtils", "onRequestPermissionsResult:" + TextUtils.join(",", permissions) + ",result=" + Arrays.toString(grantResults));
        // Answers for other request codes belong to other requests and are ignored.
        if (requestCode != this.requestCode) return;
        if (permissions == null || permissions.length == 0) {
            Log.d("PermissionUtils", "permission list is empty");
            return;
        }
        // allResultsGranted returns false for an empty result array, so that case takes the denied
        // path.
        if (allResultsGranted(grantResults)) {
            Log.d("PermissionUtils", "all permission granted:" + TextUtils.join(",", permissions));
            callback.onGranted(permissions);
        } else {
            // noTipStatus gives -1 when every permission is flagged as not to be asked again, -2
            // when flagged and unflagged ones mix, and 0 when none is flagged; either negative
            // value leads to the settings offer.
            int tellternAgain = noTipStatus(findNoTipPermissions(ctx, permissions, grantResults));
            Log.d("PermissionUtils", "user tell no tip again");
            if (tellternAgain < 0) {
                // Returning true from showDeniedForever hands the settings prompt to the callback;
                // false shows the built-in dialog titled with messages.settingsText.
                if (!callback.showDeniedForever(permissions, grantResults, new RationaleCallback() {
                    @Override
                    public void onProceed() {
                        // Opens app details settings with the same request code, so
                        // onActivityResult rechecks the grants on return.
                        openAppSettings(ctx, requestCode);
                    }

                    @Override
                    public void onCancelled() {
                        // Declining settles with the results the system delivered for this
                        // request.
                        dispatchResults(ctx, permissions, grantResults);
                    }

                })) { //没有自定义权限申请需要的提示弹窗。
                    new AlertDialog.Builder(getContext(ctx)).setTitle(Messages.getSettingsText(getMessages())).setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openAppSettings(ctx, requestCode);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.i("PermissionUtils", "cancel: 用户不同意去授权");
                            // Both cancel paths here pass the stored grantResults, computed before
                            // the system request, rather than the array delivered with this
                            // answer.
                            dispatchResults(ctx, permissions, getGrantResults(PermissionRequester.this));
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.i("PermissionUtils", "cancel: 用户不同意去授权");
                            dispatchResults(ctx, permissions, getGrantResults(PermissionRequester.this));
                        }
                    }).create().show();
                }
            } else {
                // No permission is blocked from prompting, so the denial is settled directly and
                // callback.isGranted accepts or rejects it.
                dispatchResults(ctx, permissions, grantResults);
            }
        }
    }

    /**
     * Handles the return from a settings page opened by requestSpecialPermission or
     * openAppSettings; codes other than the stored requestCode are ignored.
     */
    public void onActivityResult(final Object ctx, final int requestCode, final int resultCode, final Intent data) {
        if (this.requestCode != requestCode) {
            return;
        }
        Context context = getContext(ctx);
        // A lone special permission is rechecked through its own Settings or PackageManager check;
        // grantResults is recomputed and stored first so dispatchResults gets current values.
        if (isSingleSpecial(permissions)) {
            // Below M no special flow was started, so nothing is reported.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
            if (permissions.length == 0) {
                Log.e("PermissionUtils", "permissions.length is illegal");
                return;
            }
            final String permission = permissions[0];
            if (isWriteSettings(permission)) {
                grantResults = computeGrantResults(ctx, permissions);
                if (canWriteSettings(context)) {
                    callback.onGranted(permissions);
                } else {
                    dispatchResults(ctx, permissions, grantResults);
                }
                return;
            }

            if (isOverlayPermission(permission)) {
                grantResults = computeGrantResults(ctx, permissions);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (canDrawOverlays(context)) {
                        callback.onGranted(permissions);
                    } else {
                        dispatchResults(ctx, permissions, grantResults);
                    }
                }
                return;
            }

            if(isInstallPermission(permission)){
                grantResults = computeGrantResults(ctx, permissions);
                if(canInstallPackages(context)){
                    callback.onGranted(permissions);
                }else {
                    dispatchResults(ctx, permissions, grantResults);
                }
                return;
            }

            Log.w("PermissionUtils", "unknown permission request:" + permission);
        } else {
            // Runtime permissions returning from app details settings are recomputed: {0, 0} now
            // calls onGranted, while {0, -1} goes to dispatchResults.
            grantResults = computeGrantResults(ctx, permissions);
            if (isGrantedAll(permissions, grantResults)) {
                callback.onGranted(permissions);
            } else {
                dispatchResults(ctx, permissions, grantResults);
            }
        }
    }



    /**
     * Reached only after some permission was found not granted. A lone special permission goes to
     * its settings page, whose outcome is read later in onActivityResult; any other list goes
     * through the rationale flow.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void requestSpecial(Object ctx, final String[] permissions, final int[] grantResults) {
        if (isSingleSpecial(permissions)) {
            requestSpecialPermission(ctx, permissions[0]);
            return;
        }
        requestWithRationale(ctx, permissions, grantResults);
    }


    /**
     * These static accessors read the instance state directly; the anonymous listeners above call
     * them with PermissionRequester.this.
     */
    public static int[] getGrantResults(PermissionRequester requester) {
        return requester.grantResults;
    }

    public static void dispatchResultsFor(PermissionRequester requester, Object ctx, String[] permissions, int[] results) {
        requester.dispatchResults(ctx, permissions, results);
    }

    public static void invokeRequest(PermissionRequester requester, Object ctx, int requestCode, String[] permissions) {
        requester.requestPermissions(ctx, requestCode, permissions);
    }

    public static int getRequestCode(PermissionRequester requester) {
        return requester.requestCode;
    }

    /**
     * Expects a non-null array; true only for a list of length one holding a special permission.
     */
    public final boolean isSingleSpecial(final String[] permissions) {
        return permissions.length == 1 && isSpecialPermission(permissions[0]);
    }

    /**
     * Reduces the per-permission flags to one code: {true, true} gives -1, {true, false} gives -2
     * because both kinds appear, and {false, false}, null or empty give 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final int noTipStatus(boolean[] tellNoTip) {
        int noTip = 0;
        int hasTip = 0;
        if (tellNoTip == null || tellNoTip.length == 0) {
            return 0;
        }
        for (int i = 0; i < tellNoTip.length; i++) {
            boolean nt = tellNoTip[i];
            if (nt) {
                noTip = -1;
            } else {
                hasTip = 1;
            }
        }
        if (hasTip != 0 && noTip != 0) { //有关联的权限，一个设置了不再提示，另一个 没有设置不再提示
            noTip=-2;
        }
        return noTip;
    }



    /**
     * if permanently denied the permission?
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean[] findNoTipPermissions(Object ctx, String[] permissions, int[] grantResults) {
        if (permissions == null || permissions.length == 0) return null;
        boolean[] noTipPermittion = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (!shouldShowRationale(ctx, permissions[i]) && (grantResults == null || grantResults[i] == PackageManager.PERMISSION_DENIED)) {
                boolean tellNoTip = true;
                Log.d("PermissionUtils", "this permission is set no tip again:" + permissions[i]);
                noTipPermittion[i] = tellNoTip;
            } else {
                noTipPermittion[i] = false;
            }
        }
        return noTipPermittion;
    }


    /**
     * Opens this app's details page in system settings; the result comes back to onActivityResult
     * under the given code, where the grants are recomputed.
     */
    public void openAppSettings(Object ctx, int requestCode) {
        Uri packageURI = Uri.fromParts("package", getContext(ctx).getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof Fragment) {
            ((Fragment) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Texts used by the built-in dialogs and the failure toast; the setters return this for
     * chaining.
     */
    public static class Messages{

        /**
         * Null by default, which dispatchResults treats as showing no toast.
         */
        public String title;
        public String rationaleText="您需要申请权限以继续";
        public String settingsText="需要打开设置页面去申请授权";

        /**
         * The static getters read the fields directly; PermissionRequester uses them for dialog
         * titles and the toast.
         */
        public static String getSettingsText(Messages messages) {
            return messages.settingsText;
        }

        public static String getRationaleText(Messages messages) {
            return messages.rationaleText;
        }

        public static String getTitle(Messages messages) {
            return messages.title;
        }

        /**
         * Null or blank input is ignored and the current text kept, so setRationaleText("  ")
         * leaves the default in place.
         */
        public Messages setRationaleText(String rationaleText) {
            if(rationaleText!=null&&!rationaleText.trim().equals("")){
                this.rationaleText = rationaleText;
            }
            return this;
        }

        public Messages setTitle(String title) {
            if(title!=null&&!title.trim().equals("")){
                this.title = title;
            }
            return this;
        }

        public Messages setSettingsText(String settingsText) {
            if(settingsText!=null&&!settingsText.trim().equals("")){
                this.settingsText = settingsText;
            }
            return this;
        }


    }


    /**
     * 当用户点击拒绝提示框的反馈回调
     */
    public interface RationaleCallback{

        /**
         * Called when the user agrees to continue; the requester then issues the system request or
         * opens app settings.
         */
        void onProceed();

        /**
         * Called when the user declines; the requester then settles through dispatchResults.
         */
        void onCancelled();
    }
    /**
     * 权限授权结果回调
     */
    public interface PermissionCallback {
        /**
         * Final judge in dispatchResults: returning true turns a denial into onGranted.
         */
        boolean isGranted(String[] permissions, int[] grantResults);

        /**
         * Returning true means the implementation shows its own rationale and answers through the
         * given callback; false makes the requester show its built-in dialog.
         */
        boolean showRationale(String[] permissions, int[] grantResults, RationaleCallback callback);

        /**
         * Receives the full requested array, not only the granted entries.
         */
        void onGranted(String[] permissions);

        /**
         * Same contract as showRationale, for permissions the user blocked from further prompts;
         * onProceed opens app settings.
         */
        boolean showDeniedForever(String[] permissions, int[] grantResults, RationaleCallback callback);
    }

}
