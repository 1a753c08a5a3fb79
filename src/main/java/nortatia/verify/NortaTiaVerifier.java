/*
 * Holds the shared configuration and session state for a face-verification flow and drives its
 * start-up. initSdk reads two flags from a Bundle, starts crash reporting, logging and the HTTP
 * client, and restores defaults; checkParams then validates the InputData and the caller's
 * options. Once validation is far enough along, an asynchronous CDN request may overwrite the
 * liveness limits and timings. A login request then decodes an encrypted response into session
 * fields and reports success or an error through the InitCallback. startFaceVerifyActivity
 * launches one of two screens, which read this state back through the getters on the instance from
 * getInstance.
 */
package nortatia.verify;

import nortatia.listener.FaceResultView;
import nortatia.listener.InitCallback;

import nortatia.result.FaceError;
import nortatia.status.FaceVerifyStatus;

import crypto.KeyGenerator;
import crypto.SecureJson;

import device.info.WbaConfig;
import device.info.WbaFacade;
import device.info.WbaSettings;

import face.convert.ConvertUtils;

import app.http.Callback;
import app.http.ClientConfig;
import app.http.HttpClient;
import app.http.LogConfig;

import log.FileLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.bugly.webank.crashreport.CrashReport;
import com.tencent.turingcam.TuringFaceDefender;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.YTImageInfo;
import com.tencent.ytcommon.util.YTCommonInterface;
import com.webank.facelight.net.GetCdnGradeInfo;
import com.webank.facelight.net.LoginRequest;
import com.webank.facelight.net.model.Param;
import com.webank.facelight.net.model.result.LoginResult;
import com.webank.facelight.ui.FaceGuideActivity;
import com.webank.facelight.ui.FaceVerifyActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One instance is shared through getInstance. The static helpers further down take that instance
 * as an explicit argument, and the anonymous network listeners call them with
 * NortaTiaVerifier.this.
 */
public class NortaTiaVerifier {
    /**
     * Error code passed to reportError for every missing or empty input value: the InputData
     * itself, app ID, agreement number, user ID, app version, key licence, faceId, nonce and sign.
     */
    private static final String CONST_EMPTY_STr = "11000";
    /**
     * Version label set as the analytics user name; initDeviceInfo and initCrashReport repeat the
     * same text as literals, so all three must be changed together.
     */
    private static final String CONST_AppVer_Str = "v4.0.6";
    /**
     * Reported when the encrypted login body cannot be decoded, and also for any other exception
     * raised inside that handler's try block.
     */
    private static final String CONST_DecryError_Str = "11002";
    /**
     * Set on the FaceError that the login onFailed handler builds itself, and only once no IPv6
     * retry remains.
     */
    private static final String CONST_NetError_Str = "21100";//接口网络异常
    /**
     * Used for every login response that lacks enMsg, code, gradeCompareType, optimalGradeType, a
     * required colorData, or csrfToken.
     */
    private static final String CONST_LoginServerError_Str = "21200";//登陆服务端异常
    /**
     * Fixed location of the grade-configuration JSON read by requestCdnGradeInfo. Unlike the login
     * host, it does not change with isIpv6 or useTestHost.
     */
    private static final String tctpHost = "https://tctp.webankcdn.net/kyc/WbGradeInfo.json";
    /**
     * Image data stored through the setters below; apart from those accessors, nothing in this
     * class reads or writes these three fields.
     */
    public YTImageInfo lightImageInfo;
    public YTImageInfo sourceImageInfo;
    public YTImageInfo resultImageInfo;
    private static final String TAG = "WbNortaTiaVerifySdk";
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile NortaTiaVerifier instance = null;

    /**
     * Sets no fields. Every value is assigned by field initialisers, resetDefaults, checkParams
     * and the two network handlers.
     */
    public NortaTiaVerifier() {
        FaceVerifyStatus.Mode mode = FaceVerifyStatus.Mode.GRADE;
    }

    /**
     * Stays "0" until a successful login copies needLogReport here. startFaceVerifyActivity turns
     * the statistics service on only for the exact text "1".
     */
    public String statServiceFlag = "0";
    /**
     * Taken from the login response's activeType, and cleared to null when the response omits it.
     */
    public String sessionId;
    /**
     * Both stay empty until a successful login supplies the corporation name and the protocol
     * version.
     */
    public String protocolCorpName = "";
    public String protocolNo = "";
    /**
     * resetDefaults sets "0" and login may replace it. The value "1" makes startFaceVerifyActivity
     * open the guide screen before verification.
     */
    public String needAuth;
    /**
     * Defaults to "1" in resetDefaults. It can be replaced by the top-level CDN field or by a
     * matching per-app CDN entry.
     */
    public String authType;
    /**
     * Zeroed by resetDefaults on every initSdk and raised only through incrementRetryCount.
     */
    public int retryCount;
    /**
     * Cut to at most 70 characters in checkParams; null when the bundle lacks the key.
     */
    public String customerLongTip;
    public boolean showSuccessPage;
    public boolean showFailPage;
    public boolean returnVideo;
    /**
     * The four dialog strings come from the bundle and are cut in checkParams to 8, 15, 5 and 5
     * characters. Each is null when its key is absent.
     */
    public String dialogTitle;
    public String dialogText;
    public String dialogYes;
    public String dialogNo;
    /**
     * Set in checkParams from the bundle. Later reads, such as initLoginRequest and
     * getAgreementNo, assume checkParams has stored a non-null value.
     */
    public InputData inputData;
    /**
     * Built by initNetworkClient during initSdk. onFailed may later change its session base URL
     * for the IPv6 fallback.
     */
    public HttpClient httpClient;
    /**
     * Receives every outcome of initSdk: parameter errors, login-server errors, network errors and
     * success. When it is null, those outcomes are not delivered anywhere.
     */
    public InitCallback loginCallback;
    public FaceResultView resultCallback;
    /**
     * Read from the bundle before initLog and initNetworkClient run, because both decide their
     * logging from it.
     */
    public boolean enableLog;
    public boolean isSimpleMode;
    /**
     * Set to true as soon as validateAppPermission starts, whatever the login result turns out to
     * be.
     */
    public boolean permissionValidated;
    public boolean needRetry;
    /**
     * Filled only by a successful login. It must be non-empty whenever liveSequences contains "3".
     */
    public String colorData;
    public String recordTime;
    public String hintText = "";
    public boolean turingEnabled;
    /**
     * Liveness-check limits kept as decimal strings. resetDefaults fills them; the CDN handler
     * replaces any field for which the response has a non-empty value. They are read back through
     * getters and buildLightProperties.
     */
    public String lightDiffScore;
    public String lightFaceAreaMin;
    public String lightFaceAreaMax;
    public String lightFaceYawMin;
    public String lightFaceYawMax;
    public String lightFacePitchMin;
    public String lightFacePitchMax;
    public String lightPointsPercent;
    public String lightPointsVis;
    public String lightFaceRollMin;
    public String lightFaceRollMax;
    /**
     * String values of timings, with defaults "5000" and "30000" from resetDefaults. Both can be
     * replaced by the top-level CDN fields or by a per-app entry.
     */
    public String turingTime;
    public String outOfTime;
    /**
     * resetDefaults sets "black". checkParams then reads the bundle with the same fallback, so the
     * field is never null once both have run.
     */
    public String colorMode;
    /**
     * Starts empty, but checkParams stores bundle.getString("ytModelLoc") with no fallback, so it
     * becomes null when the key is absent.
     */
    public String ytModelLoc = "";
    public int uiType;
    /**
     * The two short tips are cut to 17 characters in checkParams.
     */
    public String customerTipsInLive;
    public String customerTipsInUpload;
    /**
     * checkParams forces this to false whenever videoUpload is false.
     */
    public boolean videoCheck;
    public boolean videoUpload;
    public boolean playVoice;
    public boolean enableCloseEyes;
    /**
     * checkParams gives it "idCard" when the key is absent. Only "none" is tested there, and any
     * other value follows the faceId-required path.
     */
    public String compareType;
    /**
     * Zeroed by resetDefaults. setFaceDiffScore is the only other writer in this class.
     */
    public int faceDiffScore;
    /**
     * Defaults to "2"; it can be replaced from the CDN, with a per-app entry taking precedence.
     */
    public String dialogType;

    /**
     * Copied from the bundle with no fallback and no check, so it may be null; the same holds for
     * userAESIv.
     */
    public String userPublicKey;

    public String getAuthType() {
        return authType;
    }

    public String getCompareType() {
        return compareType;
    }

    public String getTuringTime() {
        return turingTime;
    }

    public String getOutOfTime() {
        return outOfTime;
    }

    public YTImageInfo getLightImageInfo() {
        return lightImageInfo;
    }

    public void setLightImageInfo(YTImageInfo lightImageInfo) {
        this.lightImageInfo = lightImageInfo;
    }

    public YTImageInfo getSourceImageInfo() {
        return sourceImageInfo;
    }

    public YTImageInfo getResultImageInfo() {
        return resultImageInfo;
    }

    public void setResultImageInfo(YTImageInfo resultImageInfo) {
        this.resultImageInfo = resultImageInfo;
    }

    public String getLightDiffScore() {
        return lightDiffScore;
    }

    public String getLightFaceAreaMin() {
        return lightFaceAreaMin;
    }

    public String getLightPointsVis() {
        return lightPointsVis;
    }

    public String getLightPointsPercent() {
        return lightPointsPercent;
    }

    public String getLightFaceYawMin() {
        return lightFaceYawMin;
    }

    public String getLightFaceRollMin() {
        return lightFaceRollMin;
    }

    public String getLightFacePitchMin() {
        return lightFacePitchMin;
    }

    public String getLightFaceRollMax() {
        return lightFaceRollMax;
    }

    public String getLightFaceYawMax() {
        return lightFaceYawMax;
    }

    public String getLightFacePitchMax() {
        return lightFacePitchMax;
    }

    public String getLightFaceAreaMax() {
        return lightFaceAreaMax;
    }

    public String userAESIv;

    public String getUserAESIv() {
        return userAESIv;
    }

    public String getProtocolCorpName() {
        return protocolCorpName;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getLiveSequences() {
        return liveSequences;
    }

    public int getFaceDiffScore() {
        return faceDiffScore;
    }

    /**
     * Holds the login's optimalGradeType. If a "3" appears anywhere in it, login requires
     * colorData.
     */
    public String liveSequences;

    /**
     * False unless set before checkParams runs. When true, the analytics collector is pointed at
     * its test endpoint.
     */
    public boolean useTestHost;
    /**
     * Starts empty and is replaced only when login returns testMsg; buildH5FaceIdParam returns ""
     * while it stays empty.
     */
    public String testMsg = "";

    public String getProtocolNo() {
        return protocolNo;
    }

    public void setHintText(String s) {
        hintText = s;
    }

    public String getHintText() {
        return hintText;
    }

    public String getColorData() {
        return colorData;
    }

    public void setColorData(String colorData) {
        this.colorData = colorData;
    }

    public String getUserPublicKey() {
        return userPublicKey;
    }

    public String getCustomerLongTip() {
        return customerLongTip;
    }

    public boolean cameraSwitch;
    /**
     * Default 1. checkParams reads it from the bundle with the same fallback, and it is reported
     * as blinkSafetyLevel.
     */
    public int blinkSafety = 1;
    /**
     * Chooses the login host in initNetworkClient. Cleared by the login failure handler when it
     * falls back to the IPv4 host.
     */
    public boolean isIpv6;
    //yt模型存储路径
    public String getYtModelLoc() {
        return ytModelLoc;
    }

    public boolean isIpv6() {
        return isIpv6;
    }

    /**
     * Double-checked locking. The unsynchronised first test skips the lock once an instance
     * exists. The second test, made while holding the lock, stops two threads that both saw null
     * from creating two objects.
     */
    public static NortaTiaVerifier getInstance() {
        if (instance == null) {
            synchronized (NortaTiaVerifier.class) {
                if (instance == null) {
                    instance = new NortaTiaVerifier();
                }
            }
        }
        return instance;
    }

    /**
     * The order of calls matters. The two bundle flags are read first because initLog and
     * initNetworkClient use enableLog and isIpv6. resetDefaults runs before checkParams, so values
     * from the CDN request started there overwrite the defaults instead of being overwritten. A
     * null bundle leaves both flags false and ends in the parameter error in checkParams.
     */
    public void initSdk(Context context, Bundle bundle, InitCallback callback) {
        FileLogger.debug(TAG, "initSdk");
        // Stored before anything else, so every error raised in checkParams can reach the caller.
        loginCallback = callback;
        if (bundle != null) {
            enableLog = bundle.getBoolean("isEnableLog", false);
            isIpv6 = bundle.getBoolean("isIpv6",false);
        }
        initTuringSdk(context);
        // Uses the application context, so the crash reporter does not keep a reference to the
        // Activity that was passed in.
        initCrashReport(context.getApplicationContext());
        initSdkComponents();
        resetDefaults();
        checkParams(context.getApplicationContext(), bundle);
    }

    /**
     * Logging is configured first. The HTTP client's log sink forwards its lines to FileLogger.
     */
    public final void initSdkComponents() {
        initLog();
        initNetworkClient();
    }

    /**
     * Restores the values that the CDN response and login may later replace. Bundle options,
     * statServiceFlag, sessionId, colorData, liveSequences and the protocol fields are not
     * touched. Those keep their values from an earlier run until something overwrites them.
     */
    public final void resetDefaults() {
        retryCount = 0;
        faceDiffScore = 0;
        colorMode = "black";
        lightDiffScore = "150";
        lightDiffScore = "150";
        lightFaceAreaMin = "0.2";
        lightFaceAreaMax = "0.5";
        lightFaceYawMin = "-15";
        lightFaceYawMax = "15";
        lightFacePitchMin = "-15";
        lightFacePitchMax = "15";
        lightFaceRollMin = "-10";
        lightFaceRollMax = "10";
        lightPointsPercent = "0.5";
        lightPointsVis = "0.5";
        // Highest Android SDK level that still gets 720p capture when the CDN enables high-pixel
        // mode; see requestCdnGradeInfo.
        threshold = 21;
        outOfTime = "30000";
        turingTime = "5000";
        recordTime = "1000";
        dialogType = "2";
        authType = "1";
        needAuth = "0";
    }


    public final void initTuringSdk(Context context) {
        TuringFaceDefender.init(context.getApplicationContext());
    }

    /**
     * Validates the inputs in a fixed order and stops at the first one that is missing, reporting
     * it through reportError. Progress already made is kept. For example, by the time an empty
     * openApiUserId is found, Param holds the app ID and order number, analytics is initialised,
     * encryption is set up and the CDN request is in flight. Device info and login start only
     * after every check passes.
     */
    public final void checkParams(Context context, Bundle bundle) {

        FileLogger.debug(TAG, "checkParams");

        if (bundle != null) {

            FileLogger.debug(TAG, "start read setting");
            // getSerializable returns null when the key is absent. If another type is stored under
            // this key, the cast throws ClassCastException.
            inputData = (InputData) bundle.getSerializable("inputData");
            // A bundle without "inputData" is reported through the login callback, like the other
            // missing-input cases.
            if (null == inputData) {
                FileLogger.error(TAG, "InputData is null!");
                reportError(CONST_EMPTY_STr, "传入参数为空", "传入InputData对象为空");
                return;
            }
            FileLogger.debug(TAG, "start read param");

            // TextUtils.isEmpty treats both null and "" as missing.
            if (TextUtils.isEmpty(inputData.openApiAppId)) {
                // 传入参数为空
                FileLogger.error(TAG, "openApiAppId is null!");
                WbaFacade.start(context, "faceservice_params_invalid", "openApiAppId", null);
                reportError(CONST_EMPTY_STr, "传入参数为空", "传入openApiAppId为空");
                return;
            }

            // The app ID has to be in Param before requestCdnGradeInfo runs, because its callback
            // matches the per-app entries against Param.getAppId().
            Param.setAppId(inputData.openApiAppId);
            FileLogger.debug(TAG,"Param.setAppId");

            if (TextUtils.isEmpty(inputData.agreementNo)) {
                // 传入参数为空
                FileLogger.error(TAG, "agreementNo is null!");
                WbaFacade.start(context, "faceservice_params_invalid", "agreementNo", null);
                reportError(CONST_EMPTY_STr, "传入参数为空", "传入agreementNo为空");
                return;
            }
            Param.setOrderNo(inputData.agreementNo);

            FileLogger.debug(TAG," Param.setOrderNo");

            // Endpoint for the analytics collector; useTestHost switches it to the test endpoint.
            String wbaHost = "https://tracev6.webank.com/rcrm-codcs/mob-data-collect";
            if(useTestHost){
                wbaHost = "https://wa.test.webank.com/rcrm-codcs/mob-data-collect";
            }
            // The analytics session name is the app ID followed by the order number. For example,
            // app ID "A1" and order "B2" give "A1B2".
            String name = Param.getAppId()+Param.getOrderNo();
            String badgeNo = "YOUR_WBA_APP_ID";
            WbaConfig.WbaConfigBuilder configBuilder = new WbaConfig.WbaConfigBuilder(badgeNo, name, wbaHost);
            configBuilder.setServiceName("standard");
            // The user ID is used as the analytics channel here but is validated further down, so
            // it may still be null or empty at this point.
            configBuilder.setChannel(inputData.openApiUserId);
            configBuilder.setUserName(CONST_AppVer_Str);
            configBuilder.setSecure(true);
            configBuilder.setDebug(enableLog);
            // Every later faceservice_* analytics event in this flow, including those sent from
            // the network callbacks, is sent after this init.
            WbaFacade.init(context, configBuilder.build());
            WbaFacade.start(context, "faceservice_sdk_init", null, null);


            //初始化加密
            initEncryption(context);

            //获取cdn配置
            requestCdnGradeInfo(context);

            // The CDN request has already been sent by this point, so its results still land in
            // the fields even when this check fails and login never starts.
            if (inputData.openApiUserId == null || inputData.openApiUserId.length() == 0) {
                FileLogger.error(TAG, "openApiUserId is null!");
                WbaFacade.start(context, "faceservice_params_invalid", "openApiUserId", null);
                reportError(CONST_EMPTY_STr, "传入参数为空", "传入openApiUserId为空");
                return;
            }

            Param.setUserId(inputData.openApiUserId);
            FileLogger.error(TAG,"Param.setUserId");

            if (TextUtils.isEmpty(inputData.openApiAppVersion)) {
                // 传入参数为空
                FileLogger.error(TAG, "openApiAppVersion is null!");
                WbaFacade.start(context, "faceservice_params_invalid", "openApiAppVersion", null);
                reportError(CONST_EMPTY_STr, "传入参数为空", "传入openApiAppVersion为空");
                return;
            }
            Param.setVersion(inputData.openApiAppVersion);
            FileLogger.debug(TAG," Param.setVersion");

            if (TextUtils.isEmpty(inputData.keyLicence)) {
                // 传入参数为空
                FileLogger.error(TAG, "keyLicence is null!");
                WbaFacade.start(context, "faceservice_params_invalid", "keyLicence", null);
                reportError(CONST_EMPTY_STr, "传入参数为空", "传入keyLicence为空");
                return;
            }

            // initAuth returns 0 for an accepted licence. Any other value is reported with code
            // 11001 and appended to the description; for example, 3 gives a description ending in
            // "(3)".
            int keyValid = YTCommonInterface.initAuth(context, inputData.keyLicence, 1);
            if (keyValid != 0) {
                FileLogger.error(TAG, "keyLicence is not valid!keyValid=" + keyValid);
                WbaFacade.start(context, "faceservice_keylicence_invalid", "keyValid=" + keyValid, null);
                reportError("11001", "传入keyLicence不可用", "传入keyLicence不可用(" + keyValid + ")");
                return;
            }
            FileLogger.debug(TAG, " Param valid keyLicence");


            // Display options are read only after every required input has passed. Each getter's
            // second argument is the value used when the key is absent.
            showSuccessPage = bundle.getBoolean("showSuccessPage", false);
            showFailPage = bundle.getBoolean("showFailPage", false);
            colorMode = bundle.getString("colorMode", "black");
            videoCheck = bundle.getBoolean("videoCheck", false);
            videoUpload = bundle.getBoolean("videoUpload", true);
            playVoice = bundle.getBoolean("playVoice", true);
            enableCloseEyes = bundle.getBoolean("enableCloseEyes", false);
            ytModelLoc = bundle.getString("ytModelLoc");
            cameraSwitch = bundle.getBoolean("cameraSwitch", false);
            // The default of 1 matches the field initialiser, so an absent key keeps the same
            // level.
            blinkSafety = bundle.getInt("blinkSafety", 1);
            uiType = bundle.getInt("uiType", 0);
            customerTipsInLive = bundle.getString("customerTipsInLive");
            customerTipsInUpload = bundle.getString("customerTipsInUpload");
            customerLongTip = bundle.getString("customerLongTip");
            // Each tip keeps at most its first 17 characters. For example, a 20-character tip
            // keeps characters 0 to 16, while null or empty tips are left unchanged.
            if (!TextUtils.isEmpty(customerTipsInLive)) {
                customerTipsInLive = customerTipsInLive.length() > 17 ? customerTipsInLive.substring(0, 17) : customerTipsInLive;
            }
            if (!TextUtils.isEmpty(customerTipsInUpload)) {
                customerTipsInUpload = customerTipsInUpload.length() > 17 ? customerTipsInUpload.substring(0, 17) : customerTipsInUpload;
            }
            // The long tip has a limit of 70 characters instead of 17.
            if (!TextUtils.isEmpty(customerLongTip)) {
                customerLongTip = customerLongTip.length() > 70 ? customerLongTip.substring(0, 70) : customerLongTip;
            }
            dialogTitle = bundle.getString("dialogTitle");
            dialogText = bundle.getString("dialogText");
            dialogYes = bundle.getString("dialogYes");
            dialogNo = bundle.getString("dialogNo");

            // The dialog texts are limited to 8, 15, 5 and 5 characters. For example, a
            // 10-character title keeps its first 8.
            if (!TextUtils.isEmpty(dialogTitle)) {
                dialogTitle = dialogTitle.length() > 8 ? dialogTitle.substring(0, 8) : dialogTitle;
            }
            if (!TextUtils.isEmpty(dialogText)) {
                dialogText = dialogText.length() > 15 ? dialogText.substring(0, 15) : dialogText;
            }
            if (!TextUtils.isEmpty(dialogYes)) {
                dialogYes = dialogYes.length() > 5 ? dialogYes.substring(0, 5) : dialogYes;
            }
            if (!TextUtils.isEmpty(dialogNo)) {
                dialogNo = dialogNo.length() > 5 ? dialogNo.substring(0, 5) : dialogNo;
            }


            FileLogger.debug(TAG, "checkParams check isUploadVideo");
            // Video checking depends on uploading: when videoUpload is false, videoCheck becomes
            // false whatever the bundle said.
            if (!videoUpload) {
                videoCheck = false;
            }
            // The upload choice is also copied into the shared AppConfig, which
            // requestCdnGradeInfo later changes for 720p capture.
            AppConfig config = AppConfig.getConfig();
            config.setVideoUpload(videoUpload);

            isSimpleMode = bundle.getBoolean("isSimpleMode", false);
            FileLogger.debug(TAG, "isSimpleMode=" + isSimpleMode);
            returnVideo = bundle.getBoolean("returnVideo", false);
            // Both are copied without any check and stay null when their keys are absent.
            userPublicKey = bundle.getString("userPublicKey");
            userAESIv = bundle.getString("userAESIv");

            FileLogger.debug(TAG, "finish read setting");

            // 获取比对模式

            compareType = bundle.getString("compareType", "idCard");

            // Simple mode takes priority over compareType. Simple mode gives compare mode "grade",
            // and "none" gives "gradelive"; in both cases the faceId may be null or empty. Any
            // other compareType also uses "grade" but requires a non-empty faceId.
            if (compareType.equals("none") || isSimpleMode) {
                if (isSimpleMode) {
                    FileLogger.debug(TAG, "SIMPLE");
                    Param.setCompareMode("grade");
                } else {
                    FileLogger.debug(TAG, "NONE");
                    Param.setCompareMode("gradelive");
                }
                Param.setFaceId(inputData.faceId);

            } else {

                Param.setCompareMode("grade");
                if (TextUtils.isEmpty(inputData.faceId)) {
                    // 传入参数为空
                    FileLogger.error(TAG, "faceId is null!");
                    WbaFacade.start(context, "faceservice_params_invalid", "faceId", null);
                    reportError(CONST_EMPTY_STr, "传入参数为空", "传入faceId为空");
                    return;
                }

                Param.setFaceId(inputData.faceId);
                FileLogger.debug(TAG, "Param.setFaceId");
            }
            // Reached only on the path where every check passed. Device info must be in Param
            // before login, which is started on the next line.
            initDeviceInfo(context);
            validateAppPermission(context);
        } else {
            // 传入参数为空
            FileLogger.error(TAG, "InputData is null!");
            // The bundle itself was null. This is reported with the same code and text as a bundle
            // that lacks inputData.
            WbaFacade.start(context, "faceservice_params_invalid", "InputData", null);
            reportError(CONST_EMPTY_STr, "传入参数为空", "传入InputData对象为空");
        }
    }


    /**
     * Fetches remote tuning values asynchronously. For each non-empty field in the response, it
     * overwrites the current value. Nothing here orders the request against login, so anything
     * that reads these fields before the response arrives gets the defaults from resetDefaults. A
     * failure only logs and sends an analytics event; the defaults remain and loginCallback is not
     * told.
     */
    public final void requestCdnGradeInfo(final Context context) {
        FileLogger.debug(TAG, "getConfigInfo");

        final String url = tctpHost;
        FileLogger.debug(TAG, "start getConfigInfo request");
        WbaFacade.start(context, "faceservice_cdn_request",null,null);
        GetCdnGradeInfo.requestExec(url, new Callback.ResultListener<GetCdnGradeInfo.GetGradeInfoResponse>() {
          @Override
          public void onStart(Callback callback) {

          }

          @Override
          public void onSuccess(Callback callback, GetCdnGradeInfo.GetGradeInfoResponse result) {
              FileLogger.error(TAG,"cdn拉取设置信息 onSuccess");
              // A null body skips every override, but the onSuccess analytics event below is still
              // sent with the current values.
              if (null!=result){

                  String time = result.outOfTime;//总超时时间
                  String turingSdkTime = result.turingTime;//指南页获取的key和turingsdk的token时间（两个是同时获取的）
                  String recordTime = result.recordTime;//录制给出的动作时间
                  String authType = result.authType;//身份证读取方式
                  String dialogType = result.dialogType;//人脸弹框显示模式：双按键模式 或 非对称按键模式
                  String lightScore = result.androidLightScore;//比对阈值
                  String lightFaceAreaMax = result.androidFaceAreaMax;//live，人脸最大比例
                  String lightFaceAreaMin = result.androidFaceAreaMin;//live，人脸最小比例
                  String lightFaceYawMax = result.androidFaceYawMax;//live，人脸yaw 最大值
                  String lightFaceYawMin = result.androidFaceYawMin;//live，人脸yaw 最小值
                  String lightFacePitchMax = result.androidFacePitchMax;//live，人脸pitch 最大值
                  String lightFacePitchMin = result.androidFacePitchMin;//live，人脸pitch 最小值
                  String lightFaceRollMax = result.androidFaceRollMax;//live，人脸roll 最大值
                  String lightFaceRollMin = result.androidFaceRollMin;//live，人脸roll 最小值
                  String lightPointsVis = result.androidFacePointsVis;//关键点可见度
                  String lightPointsPercent = result.androidFacePointsPercent;//关键点占比

                  // Each field is applied only when it is non-empty. A partial response therefore
                  // replaces some limits and leaves the others at their defaults.
                  if(TextUtils.isEmpty(time)){
                      FileLogger.error(TAG, "cdn拉取的time为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的time=" + time);
                      setOutOfTime(NortaTiaVerifier.this,time);
                  }
                  if(TextUtils.isEmpty(turingSdkTime)){
                      FileLogger.error(TAG, "cdn拉取的turingSdkTime为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的turingSdkTime=" + turingSdkTime);
                      setTuringTime(NortaTiaVerifier.this,turingSdkTime);
                  }
                  if(TextUtils.isEmpty(recordTime)){
                      FileLogger.error(TAG, "cdn拉取的recordTime为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的recordTime=" + recordTime);
                      setRecordTime(NortaTiaVerifier.this,recordTime);
                  }
                  if( TextUtils.isEmpty(authType) ){
                      FileLogger.error(TAG, "cdn拉取的authType为空！");
                  }else{
                      FileLogger.error(TAG, "cdn拉取的authType=" + authType);
                      setAuthType(NortaTiaVerifier.this,authType);
                  }
                  if( TextUtils.isEmpty(dialogType) ){
                      FileLogger.error(TAG, "cdn拉取的dialogType为空！");
                  }else{
                      FileLogger.error(TAG, "cdn拉取的dialogType=" + dialogType);
                      setDialogType(NortaTiaVerifier.this,dialogType);
                  }
                  if(TextUtils.isEmpty(lightScore)){
                      FileLogger.error(TAG, "cdn拉取的lightScore为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的lightScore=" + lightScore);
                      setLightDiffScore(NortaTiaVerifier.this,lightScore);
                  }
                  if(TextUtils.isEmpty(lightFaceAreaMax)){
                      FileLogger.error(TAG, "cdn拉取的faceAreaMax为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的faceAreaMax=" + lightFaceAreaMax);
                      setLightFaceAreaMax(NortaTiaVerifier.this,lightFaceAreaMax);
                  }
                  if(TextUtils.isEmpty(lightFaceAreaMin)){
                      FileLogger.error(TAG, "cdn拉取的faceAreaMin为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的faceAreaMin=" + lightFaceAreaMin);
                      setLightFaceAreaMin(NortaTiaVerifier.this,lightFaceAreaMin);
                  }
                  if(TextUtils.isEmpty(lightFaceYawMax)){
                      FileLogger.error(TAG, "cdn拉取的faceYawMax为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的faceYawMax=" + lightFaceYawMax);
                      setLightFaceYawMax(NortaTiaVerifier.this,lightFaceYawMax);
                  }
                  if(TextUtils.isEmpty(lightFaceYawMin)){
                      FileLogger.error(TAG, "cdn拉取的faceYawMin为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的faceYawMin=" + lightFaceYawMin);
                      setLightFaceYawMin(NortaTiaVerifier.this,lightFaceYawMin);
                  }
                  if(TextUtils.isEmpty(lightFacePitchMax)){
                      FileLogger.error(TAG, "cdn拉取的facePitchMax为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的facePitchMax=" + lightFacePitchMax);
                      setLightFacePitchMax(NortaTiaVerifier.this,lightFacePitchMax);
                  }
                  if(TextUtils.isEmpty(lightFacePitchMin)){
                      FileLogger.error(TAG, "cdn拉取的facePitchMin为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的facePitchMin=" + lightFacePitchMin);
                      setLightFacePitchMin(NortaTiaVerifier.this, lightFacePitchMin);
                  }
                  if(TextUtils.isEmpty(lightFaceRollMax)){
                      FileLogger.error(TAG, "cdn拉取的faceRollMax为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的faceRollMax=" + lightFaceRollMax);
                      setLightFaceRollMax(NortaTiaVerifier.this,lightFaceRollMax);
                  }
                  if(TextUtils.isEmpty(lightFaceRollMin)){
                      FileLogger.error(TAG, "cdn拉取的faceRollMin为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的faceRollMin=" + lightFaceRollMin);
                      setLightFaceRollMin(NortaTiaVerifier.this,lightFaceRollMin);
                  }
                  if(TextUtils.isEmpty(lightPointsVis)){
                      FileLogger.error(TAG, "cdn拉取的facePointsVis为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的facePointsVis=" + lightPointsVis);
                      setLightPointsVis(NortaTiaVerifier.this,lightPointsVis);
                  }
                  if(TextUtils.isEmpty(lightPointsPercent)){
                      FileLogger.error(TAG, "cdn拉取的facePointsPercent为空！");
                  }else{
                      FileLogger.debug(TAG, "cdn拉取到的facePointsPercent=" + lightPointsPercent);
                      setLightPointsPercent(NortaTiaVerifier.this,lightPointsPercent);
                  }
                  // Only values above 13 are accepted, which already excludes 0. An absent value
                  // (0) or, for example, 12 keeps the current threshold, such as 21 from
                  // resetDefaults.
                  if(0 != result.highPixelAndroidVersionThresgold && result.highPixelAndroidVersionThresgold>13){
                      FileLogger.debug(TAG, "cdn拉取到的highPixelAndroidVersionThresgold=" + result.highPixelAndroidVersionThresgold);
                      setThreshold(NortaTiaVerifier.this,result.highPixelAndroidVersionThresgold);
                  }else{
                      FileLogger.error(TAG, "cdn拉取到的阈值异常:" + result.highPixelAndroidVersionThresgold +"使用默认值thresgold=" + getThreshold(NortaTiaVerifier.this));

                  }

                  //特殊处理如果参数不为空
                  GetCdnGradeInfo.specialSet[] currentSpecialSet = result.specialAppIdSet;

                  // Per-app overrides run after the general fields, so they win. Every entry whose
                  // appIdSet contains the current app ID is applied in array order, so a later
                  // matching entry overwrites an earlier one field by field. Timing, auth type,
                  // dialog type, area, yaw, pitch, roll and threshold can be overridden. The light
                  // score and the two point limits come only from the top-level response.
                  if(currentSpecialSet !=null && currentSpecialSet.length != 0){
                      FileLogger.debug(TAG,"need special appId set!");
                      GetCdnGradeInfo.specialSet[] specialSetInfo = result.specialAppIdSet;
                      for (int i = 0; i < specialSetInfo.length; i++) {
                          List<String> appIdSet = specialSetInfo[i].appIdSet;
                          if(appIdSet != null && appIdSet.size()>0){
                              for (int j = 0; j < appIdSet.size(); j++) {
                                  String currentAppId = appIdSet.get(j);
                                  //针对当前的appId进行特殊处理
                                  if(!TextUtils.isEmpty(currentAppId) && currentAppId.equals(Param.getAppId())){
                                      FileLogger.debug(TAG,"appId matched!");
                                      if(!TextUtils.isEmpty(specialSetInfo[i].outOfTime)){
                                          setOutOfTime(NortaTiaVerifier.this,specialSetInfo[i].outOfTime);
                                          FileLogger.debug(TAG, "update outOfTime：" + getOutOfTimeOf(NortaTiaVerifier.this));
                                      }
                                      if( !TextUtils.isEmpty(specialSetInfo[i].turingTime)  ){
                                          setTuringTime(NortaTiaVerifier.this,specialSetInfo[i].turingTime);
                                          FileLogger.debug(TAG, "update turingTime：" + readTuringTime(NortaTiaVerifier.this));
                                      }
                                      if( !TextUtils.isEmpty(specialSetInfo[i].recordTime)  ){
                                          setRecordTime(NortaTiaVerifier.this,specialSetInfo[i].recordTime);
                                          FileLogger.debug(TAG, "update recordTime：" + readRecordTime(NortaTiaVerifier.this));
                                      }
                                      if( !TextUtils.isEmpty(specialSetInfo[i].authType)  ){
                                          setAuthType(NortaTiaVerifier.this,specialSetInfo[i].authType);
                                          FileLogger.debug(TAG, "update authType：" + readAuthType(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].dialogType)){
                                          setDialogType(NortaTiaVerifier.this,specialSetInfo[i].dialogType);
                                          FileLogger.debug(TAG, "update dialogType：" + getDialogTypeOf(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].androidFaceAreaMax)){
                                          setLightFaceAreaMax(NortaTiaVerifier.this,specialSetInfo[i].androidFaceAreaMax);
                                          FileLogger.debug(TAG, "update androidFaceAreaMax：" + readLightFaceAreaMax(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].androidFaceAreaMin)){
                                          setLightFaceAreaMin(NortaTiaVerifier.this,specialSetInfo[i].androidFaceAreaMin);
                                          FileLogger.debug(TAG, "update androidFaceAreaMin：" + readLightFaceAreaMin(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].androidFaceYawMax)){
                                          setLightFaceYawMax(NortaTiaVerifier.this,specialSetInfo[i].androidFaceYawMax);
                                          FileLogger.debug(TAG, "update androidFaceYawMax：" + readLightFaceYawMax(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].androidFaceYawMin)){
                                          setLightFaceYawMin(NortaTiaVerifier.this,specialSetInfo[i].androidFaceYawMin);
                                          FileLogger.debug(TAG, "update androidFaceYawMin：" + readLightFaceYawMin(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].androidFacePitchMax)){
                                          setLightFacePitchMax(NortaTiaVerifier.this,specialSetInfo[i].androidFacePitchMax);
                                          FileLogger.debug(TAG, "update androidFacePitchMax：" + readLightFacePitchMax(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].androidFacePitchMin)){
                                          setLightFacePitchMin(NortaTiaVerifier.this,specialSetInfo[i].androidFacePitchMin);
                                          FileLogger.debug(TAG, "update androidFacePitchMin：" + readLightFacePitchMin(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].androidFaceRollMax)){
                                          setLightFaceRollMax(NortaTiaVerifier.this,specialSetInfo[i].androidFaceRollMax);
                                          FileLogger.debug(TAG, "update androidFaceRollMax:" + readLightFaceRollMax(NortaTiaVerifier.this));
                                      }
                                      if(!TextUtils.isEmpty(specialSetInfo[i].androidFaceRollMin)){
                                          setLightFaceRollMin(NortaTiaVerifier.this,specialSetInfo[i].androidFaceRollMin);
                                          FileLogger.debug(TAG, "update androidFaceRollMin：" + readLightFaceRollMin(NortaTiaVerifier.this));
                                      }
                                      // Same rule as the top level. A matching entry without a
                                      // threshold above 13 keeps the current value and logs an
                                      // error, even when it simply omits the field.
                                      if( 0 != specialSetInfo[i].highPixelAndroidVersionThresgold && specialSetInfo[i].highPixelAndroidVersionThresgold>13){
                                          setThreshold(NortaTiaVerifier.this,specialSetInfo[i].highPixelAndroidVersionThresgold);
                                          FileLogger.debug(TAG, "update thresgold：" + getThreshold(NortaTiaVerifier.this));
                                      }else{
                                          FileLogger.error(TAG, "cdn拉取到的specialSet阈值异常:" + specialSetInfo[i].highPixelAndroidVersionThresgold +"使用thresgold="  + getThreshold(NortaTiaVerifier.this));
                                      }

                                  }
                              }
                          }else{
                              FileLogger.error(TAG,"no appId SET!");
                          }

                      }

                  }

                  //判断是否需要使用高清采集
                  boolean androidUseHighPixel =  Boolean.valueOf(result.androidUseHighPixel);
                  // Boolean.valueOf(String) is true only for "true" in any letter case. Null or
                  // any other text means no high-pixel capture.
                  if( androidUseHighPixel){
                      FileLogger.debug(TAG,"需要判断是否使用720P");
                      //获取当前安卓版本
                      int currentAndroidVer = android.os.Build.VERSION.SDK_INT;
                      FileLogger.debug(TAG,"本机androidVer =" + currentAndroidVer + ";阈值thresgold =" + getThreshold(NortaTiaVerifier.this));
                      // The test amounts to SDK_INT <= threshold. With a threshold of 21, a device
                      // at level 21 enables 720p and one at level 28 does not.
                      if(currentAndroidVer < getThreshold(NortaTiaVerifier.this) || currentAndroidVer == getThreshold(NortaTiaVerifier.this)){
                          FileLogger.debug(TAG,"this devise use 720p");
                          AppConfig config = AppConfig.getConfig();
                          config.enable720p();
                      }else{
                          FileLogger.debug(TAG,"this devise dont use 720p" );
                      }

                  }else{
                      FileLogger.debug(TAG,"不需要使用720P" );
                  }
              }
              // Sent after all overrides, so the event carries the final values.
              // buildLightProperties needs every field to be non-null, because Properties rejects
              // null values.
              WbaFacade.start(context, "faceservice_cdn_response","onSuccess", readLightProperties(NortaTiaVerifier.this));
          }

          @Override
          public void onFailed(Callback callback, Callback.ErrorType errorType, int errorCode, String errorMsg, IOException exception) {

              FileLogger.error(TAG,"cdn拉取设置信息失败，code=" + errorCode + "; msg=" + errorMsg);
              // The failure is only logged and reported to analytics; loginCallback is not told,
              // and the fields keep their current values.
              WbaFacade.start(context, "faceservice_cdn_response","onFailed:type=" + errorType + "code=" +  errorCode + ",msg="+ errorMsg, null);

          }

          @Override
          public void onFinish() {

          }
      });

    }

    /**
     * 参数校验成功才调用登陆接口，失败就不单独接口联网了，一次性失败
     */
    public final void validateAppPermission(final Context context) {
        FileLogger.debug(TAG, "validateAppPermission");

        // Set before the URL is built or any answer arrives. It therefore reads true even when
        // initLoginRequest returns null or the login later fails.
        permissionValidated = true;
        // A null URL means the nonce or sign was missing. That error has already been reported, so
        // no request is sent.
        String url = initLoginRequest(context);
        if (url != null) {
            FileLogger.debug(TAG, "start login request");
            WbaFacade.start(context, "faceservice_login_start", null, null);
            // Sent through httpClient, whose base URL was set in initNetworkClient and may be
            // switched by onFailed below.
            LoginRequest.requestExec(httpClient, url, new Callback.ResultListener<LoginRequest.LoginResponse>() {
                @Override
                public void onStart(Callback callback) {

                }


                @Override
                public void onSuccess(Callback callback, LoginRequest.LoginResponse baseResponse) {

                    FileLogger.debug(TAG, "login onSuccess");
                    LoginResult result;
                    // The payload arrives encrypted in enMsg. A null response or an empty enMsg
                    // leaves nothing to decode.
                    if (baseResponse == null || TextUtils.isEmpty(baseResponse.enMsg)) {
                        FileLogger.warn(TAG, "baseResponse or enMsg is null!");
                        WbaFacade.start(context, "faceservice_login_fail", "baseResponse or enMsg is null!", getConfigProperties(NortaTiaVerifier.this));
                        notifyLoginFailed(NortaTiaVerifier.this,CONST_LoginServerError_Str, "baseResponse or enMsg is null!");
                        return;

                    }
                    String result_data = baseResponse.enMsg;// 解析 baseResponse.msg 数据

                    FileLogger.debug(TAG, "start decry response");
                    try {
                        // SecureJson holds the key that initEncryption installed during
                        // checkParams, which ran before this request was sent.
                        result = SecureJson.getInstance().decodeObject(result_data, LoginResult.class);

                        // Code "0" means success. Any other non-empty code is passed to the
                        // callback together with the server's message, both unchanged.
                        if (TextUtils.isEmpty(result.code)) {
                            FileLogger.warn(TAG, "code is null!");
                            WbaFacade.start(context, "faceservice_login_fail", "code is null!", getConfigProperties(NortaTiaVerifier.this));
                            notifyLoginFailed(NortaTiaVerifier.this,CONST_LoginServerError_Str, "code is null!");
                            return;
                        }

                        if (result.code.equals("0")) {
                            // Optional fields are copied only when present. A response that omits
                            // one keeps the earlier value, for example protocolCorpName stays "".
                            if(null!=result.needLogReport){
                                setStatServiceFlag(NortaTiaVerifier.this,result.needLogReport);
                                FileLogger.debug(TAG, "needLogReport=" + readStatServiceFlag(NortaTiaVerifier.this));
                            }
                            if(null!=result.needAuth){
                                setNeedAuth(NortaTiaVerifier.this,result.needAuth);
                                FileLogger.debug(TAG, "needAuth=" + getNeedAuth(NortaTiaVerifier.this));
                            }
                            if(null!= result.protocolCorpName){
                                setProtocolCorpName(NortaTiaVerifier.this,result.protocolCorpName);
                                FileLogger.debug(TAG, "protocolCorpName=" + getCorpName(NortaTiaVerifier.this));
                            }
                            if(null!=result.authProtocolVersion){
                                setProtocolNo(NortaTiaVerifier.this,result.authProtocolVersion);
                                FileLogger.debug(TAG, "protocolNo=" + readProtocolNo(NortaTiaVerifier.this));

                            }

                            if(null!=result.testMsg){
                                setTestMsg(NortaTiaVerifier.this,result.testMsg);
                                FileLogger.debug(TAG, "testMsg=" + getTestMsg(NortaTiaVerifier.this));
                            }

                            // activeType becomes sessionId. When it is absent, sessionId is
                            // cleared to null instead of keeping an older value.
                            if(null!=result.activeType){
                                FileLogger.info(TAG, "loginRequest activeType ="+result.activeType);
                                setSessionIdOf(NortaTiaVerifier.this,result.activeType);
                            }else{
                                setSessionIdOf(NortaTiaVerifier.this,null);
                            }



                            // The required fields are checked in this order, and the first missing
                            // one fails the login. Fields copied before it stay set.
                            if (result.gradeCompareType == null) {
                                FileLogger.warn(TAG, "gradeCompareType is null!");
                                WbaFacade.start(context, "faceservice_login_fail", "gradeCompareType is null!", getConfigProperties(NortaTiaVerifier.this));
                                notifyLoginFailed(NortaTiaVerifier.this,CONST_LoginServerError_Str,   "gradeCompareType is null!");
                                return;
                            }
                            // The compare type is also attached to the analytics session as extra
                            // information.
                            Param.setGradeCompareType(result.gradeCompareType);
                            WbaSettings.setExtraInfo(result.gradeCompareType);//会话扩展信息
                            if (result.optimalGradeType == null) {
                                FileLogger.warn(TAG, "optimalGradeType is null!");
                                WbaFacade.start(context, "faceservice_login_fail", "optimalGradeType is null!", getConfigProperties(NortaTiaVerifier.this));
                                notifyLoginFailed(NortaTiaVerifier.this,CONST_LoginServerError_Str, "optimalGradeType is null!");
                                return;
                            }
                            setLiveSequences(NortaTiaVerifier.this,result.optimalGradeType);
                            FileLogger.debug(TAG, "liveSequences =" + readLiveSequences(NortaTiaVerifier.this));

                            // liveSequences is non-null here thanks to the check above.
                            // contains("3") matches the digit anywhere, so both "3" and "13"
                            // require colorData.
                            if (readLiveSequences(NortaTiaVerifier.this).contains("3")) {
                                assignColorData(NortaTiaVerifier.this,result.colorData);
                                if (TextUtils.isEmpty(readColorData(NortaTiaVerifier.this)) ) {
                                    FileLogger.warn(TAG, "colorData is null!");
                                    WbaFacade.start(context, "faceservice_login_fail", "colorData is null!", getConfigProperties(NortaTiaVerifier.this));
                                    notifyLoginFailed(NortaTiaVerifier.this,CONST_LoginServerError_Str, "colorData is null!");
                                    return;
                                }
                            }

                            // The token is checked last, so success is reported only after every
                            // other field has been stored.
                            if (result.csrfToken != null) {
                                Param.setCsrfToken(result.csrfToken);
                                FileLogger.debug(TAG, "isLoginOk true");
                                notifyLoginSuccess(NortaTiaVerifier.this,context);
                            } else {
                                FileLogger.warn(TAG, "csrfToken is null!");
                                WbaFacade.start(context, "faceservice_login_fail", "csrfToken is null!", getConfigProperties(NortaTiaVerifier.this));
                                notifyLoginFailed(NortaTiaVerifier.this,CONST_LoginServerError_Str, "csrfToken is null!");
                            }
                        } else {
                            FileLogger.warn(TAG, "code:" + result.code + "; Msg: " + result.msg);
                            WbaFacade.start(context, "faceservice_login_fail", result.code + "+" + result.msg, getConfigProperties(NortaTiaVerifier.this));
                            notifyLoginFailed(NortaTiaVerifier.this,result.code, result.msg);
                        }


                    } catch (Exception e) {
                        // The try covers everything after decoding. An exception thrown anywhere
                        // in it, including inside the caller's onSuccess, is reported here with
                        // code 11002.
                        e.printStackTrace();
                        FileLogger.error(TAG, "decry LoginResult failed!" + e.getMessage());
                        WbaFacade.start(context, "faceservice_login_fail", "decry LoginResult failed!" + e.getMessage(), getConfigProperties(NortaTiaVerifier.this));
                        notifyLoginFailed(NortaTiaVerifier.this,CONST_DecryError_Str, "decry LoginResult failed!" + e.getMessage());
                    }


                }

                @Override
                public void onFailed(Callback callback, Callback.ErrorType errorType, int errorCode, String errorMsg, IOException exception) {
                    // Reached for transport failures, as opposed to a server answer that says the
                    // login failed.
                    FileLogger.error(TAG, "LoginRequest failed! type=" + errorType + ",code=" + errorCode + ",msg=" + errorMsg);
                    WbaFacade.start(context, "faceservice_login_network_fail", errorCode + "+" + errorMsg, getConfigProperties(NortaTiaVerifier.this));
                    // IPv6 fallback: the flag is cleared, the client's base URL is switched to the
                    // IPv4 host and the whole login is sent again. Because the flag is now false,
                    // a second failure takes the else branch, so there is at most one retry.
                    if (isIpv6Enabled(NortaTiaVerifier.this)) {
                        FileLogger.warn(TAG,"try again using ida.webank.com");
                        setIpv6(NortaTiaVerifier.this,false);
                        readHttpClient(NortaTiaVerifier.this).getSession().setBaseUrl("https://ida.webank.com/");
                        //再走启动流程
                        validatePermissions(NortaTiaVerifier.this,context);
                    } else {
                        // Network failures bypass onLoginFailed so that they carry their own
                        // domain and code 21100; the transport code and message go into the
                        // description.
                        if (readLoginCallback(NortaTiaVerifier.this) != null) {
                            FaceError errorResult = new FaceError();
                            errorResult.setDomain("WBFaceErrorDomainLoginNetwork");
                            errorResult.setCode(CONST_NetError_Str);
                            errorResult.setReason("网络异常");
                            errorResult.setDesc("登陆时网络异常，onFail! code=" + errorCode + "; msg=" + errorMsg);
                            readLoginCallback(NortaTiaVerifier.this).onError(errorResult);
                        }
                    }


                }

                @Override
                public void onFinish() {

                }
            });
        }
    }


    /**
     * Each of these static helpers reads or writes a single field, and each setter returns the
     * value it stored. The anonymous listeners above call them with NortaTiaVerifier.this.
     */
    public static void validatePermissions(NortaTiaVerifier verifier, Context context) {
        // Entry point for the IPv6 retry. It rebuilds the URL from inputData and sends a new login
        // through the same client.
        verifier.validateAppPermission(context);
    }

    public static InitCallback readLoginCallback(NortaTiaVerifier verifier) {
        return verifier.loginCallback;
    }

    public static String setOutOfTime(NortaTiaVerifier verifier, String data) {
        verifier.outOfTime = data;
        return data;
    }

    /**
     * Delegates to onLoginFailed, which adds the login-server domain.
     */
    public static void notifyLoginFailed(NortaTiaVerifier verifier,String code, String message) {
        verifier.onLoginFailed(code, message);
    }

    public static String getOutOfTimeOf(NortaTiaVerifier verifier) {
        return verifier.outOfTime;
    }

    public static String setDialogType(NortaTiaVerifier verifier, String data) {
        verifier.dialogType = data;
        return data;
    }

    public static String getDialogTypeOf(NortaTiaVerifier verifier) {
        return verifier.dialogType;
    }

    public static String setLiveSequences(NortaTiaVerifier verifier, String data) {
        verifier.liveSequences = data;
        return data;
    }
    public static String readLiveSequences(NortaTiaVerifier verifier) {
        return verifier.liveSequences;
    }
    public static void notifyLoginSuccess(NortaTiaVerifier verifier, Context context) {
        verifier.onLoginSuccess( context);
    }
    public static String readTuringTime(NortaTiaVerifier verifier) {
        return verifier.turingTime;
    }
    public static String readRecordTime(NortaTiaVerifier verifier) {
        return verifier.recordTime;
    }

    public static String setRecordTime(NortaTiaVerifier verifier,String recordTime) {
        verifier.recordTime = recordTime;
        return recordTime;
    }
    public static String setLightPointsVis(NortaTiaVerifier verifier, String data) {
        verifier.lightPointsVis = data;
        return data;
    }
    public static String setLightPointsPercent(NortaTiaVerifier verifier, String data) {
        verifier.lightPointsPercent = data;
        return data;
    }
    public static String setLightFaceRollMin(NortaTiaVerifier verifier, String data) {
        verifier.lightFaceRollMin = data;
        return data;
    }
    public static String setLightFaceRollMax(NortaTiaVerifier verifier, String data) {
        verifier.lightFaceRollMax = data;
        return data;
    }
    public static String setLightFacePitchMin(NortaTiaVerifier verifier, String data) {
        verifier.lightFacePitchMin = data;
        return data;
    }
    public static String setLightFacePitchMax(NortaTiaVerifier verifier, String data) {
        verifier.lightFacePitchMax = data;
        return data;
    }
    public static String setLightFaceYawMin(NortaTiaVerifier verifier, String data) {
        verifier.lightFaceYawMin = data;
        return data;
    }
    public static String setLightFaceYawMax(NortaTiaVerifier verifier, String data) {
        verifier.lightFaceYawMax = data;
        return data;
    }
    public static String setLightFaceAreaMin(NortaTiaVerifier verifier, String data) {
        verifier.lightFaceAreaMin = data;
        return data;
    }
    public static String setLightFaceAreaMax(NortaTiaVerifier verifier, String data) {
        verifier.lightFaceAreaMax = data;
        return data;
    }
    public static boolean setIpv6(NortaTiaVerifier verifier, boolean data) {
        verifier.isIpv6 = data;
        return data;
    }
    public static boolean isIpv6Enabled(NortaTiaVerifier verifier) {
        return verifier.isIpv6;
    }
    public static HttpClient readHttpClient(NortaTiaVerifier verifier) {
        return verifier.httpClient;
    }
    public static String readLightFaceYawMax(NortaTiaVerifier verifier) {
        return verifier.lightFaceYawMax;
    }
    public static String readLightFaceYawMin(NortaTiaVerifier verifier) {
        return verifier.lightFaceYawMin;
    }
    public static String readLightFaceRollMax(NortaTiaVerifier verifier) {
        return verifier.lightFaceRollMax;
    }
    public static String readLightFaceRollMin(NortaTiaVerifier verifier) {
        return verifier.lightFaceRollMin;
    }
    public static String readLightFaceAreaMax(NortaTiaVerifier verifier) {
        return verifier.lightFaceAreaMax;
    }
    public static String readLightFaceAreaMin(NortaTiaVerifier verifier) {
        return verifier.lightFaceAreaMin;
    }

    public static String readLightFacePitchMin(NortaTiaVerifier verifier) {
        return verifier.lightFacePitchMin;
    }
    public static String readLightFacePitchMax(NortaTiaVerifier verifier) {
        return verifier.lightFacePitchMax;
    }
    public static String setLightDiffScore(NortaTiaVerifier verifier, String data) {
        verifier.lightDiffScore = data;
        return data;
    }
    /**
     * Called only with values already checked to be above 13.
     */
    public static int setThreshold(NortaTiaVerifier verifier, int data) {
        verifier.threshold = data;
        return data;
    }
    public static int getThreshold(NortaTiaVerifier verifier) {
        return verifier.threshold;
    }
    public static  String setTuringTime(NortaTiaVerifier verifier, String data) {
        verifier.turingTime = data;
        return data;
    }
    public static  String readProtocolNo(NortaTiaVerifier verifier) {
        return verifier.protocolNo;
    }
    public static  String setProtocolNo(NortaTiaVerifier verifier,String data) {
        verifier.protocolNo = data;
        return data;
    }
    public static  String getCorpName(NortaTiaVerifier verifier) {
        return verifier.protocolCorpName;
    }
    public static  String setProtocolCorpName(NortaTiaVerifier verifier,String data) {
        verifier.protocolCorpName = data;
        return data;
    }
    public static  String readAuthType(NortaTiaVerifier verifier) {
        return verifier.authType;
    }
    public static  String setAuthType(NortaTiaVerifier verifier,String data) {
        verifier.authType = data;
        return data;
    }
    public static   String getNeedAuth(NortaTiaVerifier verifier) {
        return verifier.needAuth;
    }
    public static  String setNeedAuth(NortaTiaVerifier verifier,String data) {
        verifier.needAuth = data;
        return data;
    }
    public static   String getTestMsg(NortaTiaVerifier verifier) {
        return verifier.testMsg;
    }
    public static  String setTestMsg(NortaTiaVerifier verifier,String data) {
        verifier.testMsg = data;
        return data;
    }
    public static  String setStatServiceFlag(NortaTiaVerifier verifier,String data) {
        verifier.statServiceFlag = data;
        return data;
    }
    public static String readStatServiceFlag(NortaTiaVerifier verifier) {
        return verifier.statServiceFlag;
    }
    public static String assignColorData(NortaTiaVerifier verifier,String data) {
        verifier.colorData = data;
        return data;
    }
    public static String readColorData(NortaTiaVerifier verifier) {
        return verifier.colorData ;
    }
    /**
     * Same effect as the instance method setSessionId.
     */
    public static String setSessionIdOf(NortaTiaVerifier verifier,String data) {
        verifier.sessionId = data;
        return data;
    }
    /**
     * Snapshot of the liveness limits and timings for analytics. Properties is a Hashtable, so a
     * null field would throw NullPointerException. resetDefaults gives every field a value, and
     * the CDN handler writes only non-empty ones. The threshold is stored as decimal text, so 21
     * becomes "21".
     */
    public final Properties buildLightProperties(){
        Properties properties = new Properties();
        properties.setProperty("lightDiffScore",lightDiffScore);
        properties.setProperty("lightFaceAreaMin ",lightFaceAreaMin);
        properties.setProperty("lightFaceAreaMax",lightFaceAreaMax);
        properties.setProperty("lightFaceYawMin",lightFaceYawMin);
        properties.setProperty("lightFaceYawMax",lightFaceYawMax);
        properties.setProperty("lightFacePitchMin",lightFacePitchMin);
        properties.setProperty("lightFacePitchMax",lightFacePitchMax);
        properties.setProperty("lightFaceRollMin",lightFaceRollMin);
        properties.setProperty("lightFaceRollMax",lightFaceRollMax);
        properties.setProperty("lightPointsPercent",lightPointsPercent);
        properties.setProperty("lightPointsVis",lightPointsVis);
        properties.setProperty("outoftime",outOfTime);
        properties.setProperty("turingTime",turingTime);
        properties.setProperty("thresgold",String.valueOf(threshold));


        return  properties;
    }
    /**
     * Snapshot of caller options, sent with login-failure and login-success events. Booleans and
     * blinkSafety go through String.valueOf and are never null, and colorMode is non-null once
     * resetDefaults and checkParams have run.
     */
    public final Properties buildConfigProperties(){
        Properties properties = new Properties();
        properties.setProperty("isShowSuccessPage",String.valueOf(showSuccessPage));
        properties.setProperty("isShowFailPage",String.valueOf(showFailPage));
        properties.setProperty("colorMode",colorMode);
        properties.setProperty("isCheckVideo",String.valueOf(videoCheck));
        properties.setProperty("isUploadVideo",String.valueOf(videoUpload));
        properties.setProperty("isPlayVoice",String.valueOf(playVoice));
        properties.setProperty("isEnableCloseEyes",String.valueOf(enableCloseEyes));
        properties.setProperty("isIpv6",String.valueOf(isIpv6));
        properties.setProperty("camSwitch",String.valueOf(cameraSwitch));
        properties.setProperty("blinkSafetyLevel",String.valueOf(blinkSafety));
        return properties;
    }
    /**
     * Builds a new client on every call, replacing any existing one. The host is chosen from
     * isIpv6 at call time, so that flag must be read from the bundle first, as initSdk does. The
     * later fallback to IPv4 changes this client's session instead of calling this method again.
     */
    public final HttpClient initNetworkClient(){
        String baseUrl = "https://ida.webank.com/";

        if (isIpv6) {
            baseUrl = "https://idav6.webank.com/";
        }
        httpClient = new HttpClient();
        LogConfig.Builder logBuilder = new LogConfig.Builder();
        // Full bodies are logged only when logging is enabled. The sink forwards each line to
        // FileLogger under the "WeHttp" tag.
        logBuilder.setLevel(enableLog ? LogConfig.Level.BODY : LogConfig.Level.NONE);
        logBuilder.setPrettyPrint(true);
        logBuilder.setLogHeaders(true);
        logBuilder.setSink(new LogConfig.Sink() {
            @Override
            public void log(String message) {
                FileLogger.debug("WeHttp", message);
            }
        });
        logBuilder.setLogCookies(true);
        ClientConfig clientConfig = httpClient.getSession();
        // Sets all three timeouts to 14, in whatever unit ClientConfig uses.
        clientConfig.setTimeouts(10 + 4, 10 + 4, 10 + 4);
        clientConfig.applyOptions(logBuilder);
        clientConfig.enableEventListener();
        clientConfig.setBaseUrl(baseUrl);
        return httpClient;
    }
    /**
     * Each enabled init writes to a new directory named "WeNortaTiaLog_" followed by the current
     * millisecond clock.
     */
    public final void initLog() {
        // With enableLog false, the logger is configured off and no directory is set.
        FileLogger.configure(enableLog, "cloud face");
        if (enableLog) {
            FileLogger.setLogDir("WeNortaTiaLog_" + System.currentTimeMillis());
        }
    }

    /**
     * Lazily builds the client with the current isIpv6 and enableLog if initSdk has not created
     * one yet.
     */
    public HttpClient getHttpClient() {
        HttpClient client = httpClient;
        if (client != null) {
            return client;
        }
        return initNetworkClient();
    }


    // 加载重要的 SO 库文件
    static {
        // Runs once, when the class is initialised, before getInstance can return. If any library
        // is missing, System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("c++_shared");
        System.loadLibrary("opencv_tinyworld");
        System.loadLibrary("YTCommon");
        System.loadLibrary("YTFaceTracker");
        System.loadLibrary("YTPoseDetect");
        System.loadLibrary("YTAGReflectLiveCheck");
    }
    /**
     * Builds a FaceError with the login-server domain. The reason text is fixed, and the server or
     * local message goes into the description.
     */
    public final void onLoginFailed(String code ,String msg){
        FileLogger.warn(TAG, "LoginFailed!" + msg);

        if (loginCallback != null) {
            FaceError errorResult = new FaceError();
            errorResult.setDomain("WBFaceErrorDomainLoginServer");
            errorResult.setCode(code);
            errorResult.setReason("网络异常");
            errorResult.setDesc(msg);
            loginCallback.onError(errorResult);
        }
    }
    /**
     * Both the analytics event and the callback depend on loginCallback; with no callback, neither
     * is sent.
     */
    public final void onLoginSuccess(Context context) {
        FileLogger.debug(TAG, "canStartFaceVerify");
        if (loginCallback != null) {
            WbaFacade.start(context, "faceservice_login_success", null, buildConfigProperties());
            loginCallback.onSuccess();
        }
    }

    /**
     * Used for every input-validation failure. It uses the params domain, which keeps these errors
     * apart from the login-server and login-network domains.
     */
    public final void reportError(String code ,String message,String description){
        if (loginCallback != null) {
            FaceError errorResult = new FaceError();
            errorResult.setDomain("WBFaceErrorDomainParams");
            errorResult.setCode(code);
            errorResult.setReason(message);
            errorResult.setDesc(description);
            loginCallback.onError(errorResult);
        }
    }


    public void setSourceImageInfo(YTImageInfo sourceImageInfo) {
        this.sourceImageInfo = sourceImageInfo;
    }

    /**
     * Returns null after reporting when the nonce or sign is empty. Otherwise it returns a
     * relative path whose query holds app_id, version, nonce, user_id and sign, in that order,
     * joined as given. For example, "A", "1", "n", "u", "s" give
     * "...?app_id=A&version=1&nonce=n&user_id=u&sign=s". userId comes from Param, so checkParams
     * must already have stored it.
     */
    public final String initLoginRequest(Context context) {
        FileLogger.debug(TAG, "initLoginRequest");
        String userId = Param.getUserId();

        String nonce = inputData.openApiNonce;
        if (nonce == null || nonce.length() == 0) {
            FileLogger.error(TAG, "openApiNonce is null!");
            WbaFacade.start(context, "faceservice_params_invalid", "openApiNonce", null);
            reportError(CONST_EMPTY_STr, "传入参数为空", "传入openApiNonce为空");
            return null;
        }
        String nonce_data = inputData.openApiNonce;
        FileLogger.debug(TAG, "nonce ok");

        String sign = inputData.openApiSign;
        if (sign == null || sign.length() == 0) {
            FileLogger.error(TAG, "openApiSign is null!");
            WbaFacade.start(context, "faceservice_params_invalid", "openApiSign", null);
            reportError(CONST_EMPTY_STr, "传入参数为空", "传入openApiSign为空");
            return null;
        }
        String sign_data = inputData.openApiSign;
        FileLogger.debug(TAG, "sign ok");

        FileLogger.debug(TAG, "return url");
        String url = "api/idap/v2/ssoLoginEn?app_id=" + Param.getAppId() + "&version=" + Param.getVersion() + "&nonce=" + nonce_data + "&user_id=" + userId + "&sign=" + sign_data;
        return url;

    }
    /**
     * Expects initSdk to have finished. statServiceFlag and needAuth must be non-null, and context
     * must be an Activity because it is cast for overridePendingTransition. With needAuth "1" the
     * guide screen opens first; any other value goes straight to verification. Passing (0, 0)
     * disables the transition animation.
     */
    public void startFaceVerifyActivity(Context context,FaceResultView callback) {
        //控制上报服务
        if (statServiceFlag.equals("1")) {
            FileLogger.info(TAG, "enable startStatService");
            WbaSettings.setEnabled(true);
        } else {
            FileLogger.info(TAG, "disable startStatService");
            WbaSettings.setEnabled(false);
        }
        // The analytics switch above applies to events from here on, starting with this one.
        WbaFacade.start(context, "faceservice_startwb",Param.getCompareMode() , null);
        // Stored before the activity starts; getResultCallback returns it.
        resultCallback = callback;

        if (needAuth.equals("1")) {
            Intent intent = new Intent();
            intent.setClass(context, FaceGuideActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, FaceVerifyActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Creates a fresh key for this session, installs its bytes in SecureJson for decoding the
     * login response, and stores an encrypted copy in Param. If encrypting throws, the error is
     * logged and Param receives null, while SecureJson still holds the new key.
     */
    public final void initEncryption(Context context) {
        FileLogger.debug(TAG, "initEncry");
        String key = KeyGenerator.generateKey();
        FileLogger.debug(TAG, "key generated");
        SecureJson.getInstance().setKey(key.getBytes());
        String enAESKey = null;
        try {
            enAESKey = ConvertUtils.encryptKey(key.getBytes("utf8"));
            FileLogger.debug(TAG, "get enAESKey:" + enAESKey);
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.error(TAG, "encryptClientRandomKey failed:"+e.getLocalizedMessage());
            WbaFacade.start(context, "faceservice_encry_fail", "encry AESKEY FAILED:"+e.getMessage(), null);
        }
        Param.setEnKey(enAESKey);
    }

    /**
     * Builds a single semicolon-separated key=value string. It holds di for the device identifier,
     * dt for the platform, dv for the SDK level, dm for the model, st for the network type, wv for
     * the SDK version and tsv for the TuringFaceDefender version. For example, SDK level 30 gives
     * "dv=30".
     */
    public final void initDeviceInfo(Context context) {
        String di = ConvertUtils.getImei(context);
        Param.setImei(di);

        String androidVer = String.valueOf(android.os.Build.VERSION.SDK_INT);
        String deviceModel = Build.MODEL;
        FileLogger.debug(TAG, "deviceModel="+deviceModel);
        String chanel = ConvertUtils.getNetworkType(context);
        Param.setDeviceInfo("di=" + di + ";dt=Android;dv=" + androidVer + ";dm=" + deviceModel + ";st=" + chanel + ";wv=v4.0.6;tsv="+ TuringFaceDefender.getSDKVersion());

        FileLogger.debug(TAG, "deviceInfo:" + Param.getDeviceInfo());
    }

    /**
     * Static, and independent of instance state. The crash callback is synchronized and returns
     * every application metadata entry whose key starts with "wb_version_". When metadata is
     * absent or the package lookup fails, it returns whatever the map holds at that point, which
     * is empty when metadata is absent.
     */
    public static void initCrashReport(final Context context) {
        final Context appContext = context.getApplicationContext();
        CrashReport.setSdkExtraData(appContext, "YOUR_BUGLY_APP_ID", "v4.0.6");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        //打印wb_version_ for bugly
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int category, String errorType, String errorMessage, String errorStack) {
                Map<String, String> versionKeys = new HashMap<String, String>();

                try {
                    ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bb = info.metaData;
                    if (bb == null) {
                        return versionKeys;
                    }

                    for (String key : bb.keySet()) {
                        if (key != null && key.startsWith("wb_version_")) {
                            String s = bb.getString(key);
                            versionKeys.put(key, s);
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return versionKeys;
            }
        });
        // The channel, package name, version and user data are set on the strategy before
        // initCrashReport, which receives the strategy as an argument.
        strategy.setAppChannel("pro");//市场对应的渠道名
        strategy.setAppPackageName(context.getApplicationContext().getPackageName());//APP的包名
        strategy.setAppVersion("v4.0.6");
        CrashReport.putUserData(appContext,"webank","pro");
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }


    /**
     * Static wrappers that the anonymous listeners use to build the property snapshots of the
     * outer instance.
     */
    public static Properties getConfigProperties(NortaTiaVerifier header) {
        return header.buildConfigProperties();
    }

    public static Properties readLightProperties(NortaTiaVerifier header) {
        return header.buildLightProperties();
    }


    /**
     * Serializable, so it can travel in the Bundle that checkParams reads with getSerializable.
     * Every field is final except faceId. The constructor checks nothing; checkParams and
     * initLoginRequest do the checking.
     */
    public static class InputData implements Serializable {
        public final String openApiNonce;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiUserId;
        public String faceId = null;
        public final String agreementNo;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion, String openApiNonce, String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }

        @Override
        public String toString() {
            return "InputData{" +
                    "faceId='" + faceId + '\'' +
                    ", agreementNo='" + agreementNo + '\'' +
                    ", openApiAppId='" + openApiAppId + '\'' +
                    ", openApiAppVersion='" + openApiAppVersion + '\'' +
                    ", openApiNonce='" + openApiNonce + '\'' +
                    ", openApiUserId='" + openApiUserId + '\'' +
                    ", openApiSign='" + openApiSign + '\'' +
                    ", verifyMode=" + verifyMode +
                    ", keyLicence='" + keyLicence + '\'' +
                    '}';
        }
    }

    /**
     * Returns "" when login supplied no testMsg. Otherwise it returns a fixed prefix followed by
     * testMsg, so "x" gives "androidiosappIdh5faceIdx".
     */
    public String buildH5FaceIdParam() {
        if(TextUtils.isEmpty(testMsg)){
            return "";
        }
        return "android" + "ios" + "appId" + "h5faceId" + testMsg;
    }
    public int getBlinkSafety() {
        return blinkSafety;
    }

    public boolean isPlayVoice() {
        return playVoice;
    }

    public void setFaceDiffScore(int faceDiffScore) {
        this.faceDiffScore = faceDiffScore;
    }

    /**
     * Default 21 from resetDefaults; replaced only by CDN values above 13.
     */
    public int threshold;

    public void setTuringEnabled(boolean turingEnabled) {
        this.turingEnabled = turingEnabled;
    }

    public boolean isTuringEnabled() {
        return turingEnabled;
    }

    public String getColorMode() {
        return colorMode;
    }

    public String getCustomerTipsInLive() {
        return customerTipsInLive;
    }

    public String getCustomerTipsInUpload() {
        return customerTipsInUpload;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public boolean isVideoCheck() {
        return videoCheck;
    }

    public boolean isVideoUpload() {
        return videoUpload;
    }

    public String getDialogType() {
        return dialogType;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }
    public boolean isReturnVideo() {
        return returnVideo;
    }

    public boolean isEnableCloseEyes() {
        return enableCloseEyes;
    }

    public boolean isCameraSwitch() {
        return cameraSwitch;
    }
    public int getRetryCount(){
        return retryCount;
    }
    /**
     * resetDefaults returns the count to 0 on the next initSdk; nothing here puts an upper limit
     * on it.
     */
    public  void incrementRetryCount(){
        retryCount++;
    }
    public boolean isNeedRetry(){
        return needRetry;
    }
    public void setNeedRetry(boolean needRetry){
        this.needRetry=needRetry;
    }
    public boolean isEnableLog() {
        return enableLog;
    }
    public boolean isSimpleMode() {
        return isSimpleMode;
    }
    public boolean isPermissionValidated() {
        return permissionValidated;
    }
    public int getUiType() {
        return uiType;
    }
    /**
     * Reads through inputData, so checkParams must already have stored a non-null value.
     */
    public String getAgreementNo() {
        return inputData.agreementNo;
    }
    public FaceResultView getResultCallback() {
        return resultCallback;
    }
    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogText() {
        return dialogText;
    }
    public String getDialogYes() {
        return dialogYes;
    }
    public String getDialogNo() {
        return dialogNo;
    }
    /**
     * Same effect as the static setSessionIdOf used by the login handler.
     */
    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }
    public String getSessionId(){
        return sessionId;
    }

}
