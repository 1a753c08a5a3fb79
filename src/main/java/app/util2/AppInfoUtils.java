/*
 * Collects app and device facts: version code and name for the installed package or an APK file, a
 * printable-ASCII user agent, a fixed two-level industry list, and a once-per-day check backed by
 * KvStore. Every method is static and independent. On failure the methods fall back to defaults
 * (0, 1, a placeholder name or an empty string) instead of throwing.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;

import com.callelio.mjpd.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 应用与设备信息
 */
public class AppInfoUtils {

    /**
     * 获取Apk版本号
     */
    public static long getApkVersionCode(Context context, File apkFile) {
        // A missing file and an archive the package manager cannot parse both give 0.
        if (MediaFileUtils.isFileExists(apkFile)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // From API 28 the long version code is read, which also carries the major version
                // in its upper bits; older releases expose only the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return packageInfo.getLongVersionCode();
                } else {
                    return packageInfo.versionCode;
                }
            }
        }
        return 0;
    }

    /**
     * 是否是新的一天
     */
    public static boolean isNewDay(String key) {
        // The stored date is read before it is overwritten, so only the first call for a key on a
        // given day returns true, and later calls that day return false. An absent key gives the
        // empty default, which never equals a formatted date, so the very first call returns true.
        String lastDay = KvStore.getString(key, "");
        // Days are compared as yyyy-MM-dd text in the default time zone, so the day boundary
        // follows the device clock.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
        KvStore.putString(key, today);
        return !lastDay.equals(today);
    }

    /**
     * 获取ua
     */
    public static String getUserAgent() {
        String userAgent;
        try {
            // If WebView's default user agent cannot be obtained, the JVM http.agent property is
            // used instead.
            userAgent = WebSettings.getDefaultUserAgent(App.getInstance());
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        if (userAgent == null) return "";
        StringBuilder sb = new StringBuilder();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 行业
     */
    public static Map<String, List<String>> getIndustryCategories() {
       // This is a HashMap, so iterating the categories does not follow the order in which they
       // are added here.
       Map<String, List<String>> map = new HashMap<>();

       List<String> it = new ArrayList<>();
       it.add("互联网");
       it.add("IT");
       it.add("通讯");
       it.add("电信运营");
       it.add("网络游戏");
       map.put("信息技术", it);

       List<String> finance = new ArrayList<>();
       finance.add("投资");
       finance.add("股票/基金");
       finance.add("保险");
       finance.add("银行");
       finance.add("信托/担保");
       map.put("金融保险", finance);

       List<String> business = new ArrayList<>();
       business.add("咨询");
       business.add("个体经营");
       business.add("美容美发");
       business.add("旅游");
       business.add("酒店餐饮");
       business.add("休闲娱乐");
       business.add("贸易");
       business.add("汽车");
       business.add("房地产");
       business.add("物业管理");
       business.add("装修/装潢");
       business.add("侦探");
       map.put("商业服务", business);

       List<String> industry = new ArrayList<>();
       industry.add("建筑");
       industry.add("土木工程");
       industry.add("机械制造");
       industry.add("电子");
       industry.add("生物医药");
       industry.add("食品");
       industry.add("服装");
       industry.add("能源");
       map.put("工程制造", industry);

       List<String> shipping = new ArrayList<>();
       shipping.add("航空");
       shipping.add("铁路");
       shipping.add("航运/船舶");
       shipping.add("公共交通");
       shipping.add("物流运输");
       map.put("交通运输", shipping);

       List<String> media = new ArrayList<>();
       media.add("媒体出版");
       media.add("设计");
       media.add("文化传播");
       media.add("广告创意");
       media.add("动漫");
       media.add("公关/会展");
       media.add("摄影");
       map.put("文化传媒", media);

       List<String> wisdomEntertainment = new ArrayList<>();
       wisdomEntertainment.add("影视");
       wisdomEntertainment.add("运动体育");
       wisdomEntertainment.add("音乐");
       wisdomEntertainment.add("模特");
       map.put("娱乐体育", wisdomEntertainment);

       List<String> gongyi = new ArrayList<>();
       gongyi.add("医疗");
       gongyi.add("法律");
       gongyi.add("教育");
       gongyi.add("科研");
       gongyi.add("公益");
       map.put("公共事业", gongyi);

       List<String> wu = new ArrayList<>();
       wu.add("无");
       map.put("无", wu);

       return map;
   }

    /**
     * 获取应用版本号
     */
    public static long getAppVersionCode() {
        try {
            // Looks up the running app's own package; if the lookup throws, 1 is returned as the
            // version code.
            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 获取应用版本名
     */
    public static String getAppVersionName() {
        try {
            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback label returned when the version name cannot be read.
        return "未知版本";
    }
}
