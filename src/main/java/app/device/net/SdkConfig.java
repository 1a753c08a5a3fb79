/*
 * Holds an SDK client's identity: name, app id, app key, secret, channel, package list and an
 * enabled flag. Instances come from Builder.build, which refuses a missing package list. The
 * constructor copies the builder's fields and also keeps CodecUtil.normalize forms of the key,
 * name, packages and channel. When a plain field is empty, its getter falls back to
 * CodecUtil.decode of the kept form and stores the result back. Equality and hashing use name,
 * appId and appKey only.
 */
package app.device.net;

import android.text.TextUtils;

import com.amap.api.col.s.bh;

public final class SdkConfig {
    public String appId;
    public String appKey;
    public String channel;
    /**
     * 1 means enabled and 0 disabled; isEnabled checks for exactly 1.
     */
    public int enabledState = 1;
    public String name;
    public String[] packages = null;
    public String secret;

    /**
     * Kept forms that the getters use to restore a plain field when it is empty.
     */
    public String encodedAppKey;
    public String encodedChannel;
    public String encodedName;
    public String encodedPackages;

    /**
     * The byte argument is ignored and the call delegates to the one-argument constructor.
     */
    public SdkConfig(Builder builder, byte unusedMarker) {
        this(builder);
    }

    public SdkConfig(Builder builder) {
        this.appId = Builder.getAppId(builder);
        this.appKey = Builder.getAppKey(builder);
        this.name = Builder.getName(builder);
        this.secret = Builder.getSecret(builder);
        this.enabledState = Builder.isEnabled(builder) ? 1 : 0;
        this.channel = Builder.getChannel(builder);
        this.packages = Builder.getPackages(builder);
        this.encodedAppKey = CodecUtil.normalize(this.appKey);
        this.encodedName = CodecUtil.normalize(this.name);
        CodecUtil.normalize(this.secret);
        // The packages are joined first, so encodedPackages holds the normalized form of text such
        // as "a;b;".
        this.encodedPackages = CodecUtil.normalize(joinPackages(this.packages));
        this.encodedChannel = CodecUtil.normalize(this.channel);
    }

    /**
     * Appends each name followed by ';', so {"a","b"} gives "a;b;" and an empty array gives "";
     * null stays null.
     */
    public static String joinPackages(String[] packageNames) {
        if (packageNames == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (String packageName : packageNames) {
                sb.append(packageName);
                sb.append(";");
            }
            return sb.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * String.split drops trailing empty strings, so "a;b;" gives {"a","b"}, reversing
     * joinPackages. A null input throws inside the try and returns null.
     */
    public static String[] splitPackages(String s) {
        try {
            return s.split(";");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final String getAppKey() {
        if (TextUtils.isEmpty(this.appKey) && !TextUtils.isEmpty(this.encodedAppKey)) {
            this.appKey = CodecUtil.decode(this.encodedAppKey);
        }
        return this.appKey;
    }

    /**
     * When neither the plain nor the kept channel is non-empty, "standard" is stored and returned.
     */
    public final String getChannel() {
        if (TextUtils.isEmpty(this.channel) && !TextUtils.isEmpty(this.encodedChannel)) {
            this.channel = CodecUtil.decode(this.encodedChannel);
        }
        if (TextUtils.isEmpty(this.channel)) {
            this.channel = "standard";
        }
        return this.channel;
    }

    public final String getName() {
        if (TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.encodedName)) {
            this.name = CodecUtil.decode(this.encodedName);
        }
        return this.name;
    }

    /**
     * Restores from encodedPackages only when the array is null or empty. Returns a clone, or an
     * empty array, so callers cannot change the stored array.
     */
    public final String[] getPackages() {
        String[] current = this.packages;
        if ((current == null || current.length == 0) && !TextUtils.isEmpty(this.encodedPackages)) {
            this.packages = splitPackages(CodecUtil.decode(this.encodedPackages));
        }
        return this.packages == null ? new String[0] : (String[]) this.packages.clone();
    }

    public final String getAppId() {
        return this.appId;
    }

    public final boolean isEnabled() {
        return this.enabledState == 1;
    }

    public final void enable() {
        this.enabledState = 1;
    }

    public SdkConfig() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (SdkConfig.class != obj.getClass()) {
            return false;
        }
        try {
            // If name, appId or appKey is null on this object, the call throws, which is caught,
            // and the result is false.
            if (this.name.equals(((SdkConfig) obj).name) && this.appId.equals(((SdkConfig) obj).appId) && this.appKey.equals(((SdkConfig) obj).appKey)) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields as equals with a multiplier of 31, counting null as 0, so
        // equal objects hash alike.
        int h = this.name == null ? 0 : this.name.hashCode();
        h = 31 * h + (this.appId == null ? 0 : this.appId.hashCode());
        return 31 * h + (this.appKey == null ? 0 : this.appKey.hashCode());
    }

    public static final class Builder {
        public String appId;
        public String appKey;
        public String channel;
        public boolean enabled;
        public String name;
        public String[] packages;
        public String secret;

        /**
         * appKey starts equal to appId until setAppKey changes it; channel defaults to "standard"
         * and enabled to true.
         */
        public Builder(String name, String appId, String secret) {
            this.enabled = true;
            this.channel = "standard";
            this.packages = null;
            this.appId = appId;
            this.appKey = appId;
            this.secret = secret;
            this.name = name;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getSecret(Builder builder) {
            return builder.secret;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static String[] getPackages(Builder builder) {
            return builder.packages;
        }

        public final Builder setAppKey(String key) {
            this.appKey = key;
            return this;
        }

        /**
         * A null array is ignored and any previous list is kept. Otherwise a copy is stored, so
         * later changes to the caller's array do not reach the config.
         */
        public final Builder setPackages(String[] packageNames) {
            if (packageNames != null) {
                this.packages = (String[]) packageNames.clone();
            }
            return this;
        }

        public final Builder setEnabled(boolean actived) {
            this.enabled = actived;
            return this;
        }

        /**
         * packages starts null, so setPackages must have been called with a non-null array; an
         * empty array is accepted.
         */
        public final SdkConfig build() throws bh {
            if (this.packages == null) {
                throw new bh("sdk packages is null");
            }
            return new SdkConfig(this, (byte) 0);
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }
    }
}
