package device.info;

import android.content.Context;

import java.util.Properties;

/**
 * @function 分析核心接口
 */

public class WbaFacade {

    /**
     * 初始化 WbaConfig 配置。
     * @param context 上下文
     * @param config 配置
     */
    public static boolean init(Context context,WbaConfig config){
        // Returns whatever WbaInitializer.init reports; this facade adds no checks of its own.
        return WbaInitializer.init(context,config);
    }

    /**
     * 启动
     * @param context 启动上下文
     * @param appId appId
     * @param openId openId
     * @param userInfo 用户信息
     */
    public static void start(Context context,String appId, String openId, Properties userInfo){
      // Always passes false as the final argument.
      WbaInitializer.start(context,appId,openId,userInfo,false);
    }
}
