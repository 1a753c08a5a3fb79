/*
 * Collects reporting configuration through the nested builder. The builder takes appId, openId and
 * baseUrl in its constructor and optional values through chained setters. build checks the three
 * required values before copying everything into a WbaConfig, whose fields stay public and
 * writable afterwards.
 */
package device.info;

import android.text.TextUtils;

/**
 * @function WBA配置
 */

public class WbaConfig {

    public boolean secure;
    public boolean debug;
    public String appKey;
    public String channel;
    public String baseUrl;
    public String appId;
    public String openId;
    public String tenant;
    public String userName;
    public String serviceName;

    public WbaConfig(WbaConfigBuilder builder) {
        this.secure = builder.secure;
        this.debug = builder.debug;
        this.appKey = builder.appKey;
        this.channel = builder.channel;
        this.baseUrl = builder.baseUrl;
        this.appId = builder.appId;
        this.openId = builder.openId;
        this.tenant = builder.tenant;
        this.userName = builder.userName;
        // A null or empty service name falls back to appId; for example, a builder with appId "a1"
        // and serviceName "" yields serviceName "a1".
        this.serviceName = TextUtils.isEmpty(builder.serviceName)?builder.appId:builder.serviceName;

    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getTenant() {
        return tenant;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isSecure() {
        return secure;
    }

    /**
     * appKey and tenant have no builder setters, so they stay null unless the builder's public
     * fields are assigned directly before build.
     */
    public static class WbaConfigBuilder {
        public boolean secure;
        public String appKey;
        public String tenant;
        public String serviceName;//非必须，如果不设置，默认会用appId作为服务名称
        public boolean debug;
        public String channel;
        public String userName;
        public String appId;
        public String openId;
        public String baseUrl;

        public WbaConfigBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * The three required values are taken here but only checked in build, so an empty one is
         * accepted at this point and rejected later.
         */
        public WbaConfigBuilder(String appId, String openId, String baseUrl) {
            this.appId = appId;
            this.openId = openId;
            this.baseUrl = baseUrl;
        }

        public WbaConfigBuilder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public WbaConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public WbaConfigBuilder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public WbaConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public WbaConfig build() {

            // TextUtils.isEmpty treats null and the empty string alike, so either value fails. The
            // checks run in the order appId, baseUrl, openId, and the first failure throws.
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId must not be empty");
            }

            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("baseUrl must not be empty");
            }

            if (TextUtils.isEmpty(openId)) {
                throw new IllegalArgumentException("openId must not be empty");
            }

            // The config copies the field values at this moment, so later builder changes do not
            // affect a config that is already built.
            return new WbaConfig(this);
        }
    }
}
