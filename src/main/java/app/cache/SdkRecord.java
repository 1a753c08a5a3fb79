/*
 * Holds one SDK's credentials and package list, with the annotated columns carrying ciphertext for
 * storage and the plain fields carrying readable values. A Builder gathers the values, build()
 * insists on a package list, and the constructor copies them and encrypts them through
 * FieldCipher. The getters for platform, key, protocol and packages decrypt from the stored
 * columns only when the plain field is empty, then cache the result. Equality and hashing use only
 * the plain platform, secret and key.
 */
package app.cache;

import android.text.TextUtils;

import com.amap.api.mapcore.util.eu;

import app.db.orm.MapFeature;

@MapFeature(name = "a")
public final class SdkRecord {
    @Column(name = "a1", type = 6)
    public String encryptedSecret;

    @Column(name = "a2", type = 6)
    public String encryptedKey;

    @Column(name = "a4", type = 6)
    public String encryptedSdkPackages;

    @Column(name = "a5", type = 6)
    public String encryptedProtocol;

    /**
     * Stored as an int column, with 1 meaning enabled and 0 meaning disabled; isEnabled treats any
     * value other than 1 as disabled.
     */
    @Column(name = "a6", type = 2)
    public int enabled;

    public String[] sdkPackages;
    public String iv;
    public String key;
    public String secret;
    public String platform;
    public String protocol;

    public SdkRecord() {
        this.enabled = 1;
        this.sdkPackages = null;
    }

    /**
     * Copies every Builder value before encrypting, because each encrypt call reads the instance
     * fields just assigned. The encryptedSecret column receives the encrypted platform, and
     * getPlatform decrypts that column back into platform.
     */
    public SdkRecord(Builder builder) {
        this.enabled = 1;
        this.sdkPackages = null;
        this.secret = Builder.secretOf(builder);
        this.key = Builder.keyOf(builder);
        this.platform = Builder.platformOf(builder);
        this.iv = Builder.ivOf(builder);
        this.enabled = Builder.enabledOf(builder) ? 1 : 0;
        this.protocol = Builder.protocolOf(builder);
        this.sdkPackages = Builder.sdkPackagesOf(builder);
        this.encryptedKey = FieldCipher.encrypt(this.key);
        this.encryptedSecret = FieldCipher.encrypt(this.platform);
        // the iv is encrypted but the result is not stored
        FieldCipher.encrypt(this.iv);
        this.encryptedSdkPackages = FieldCipher.encrypt(joinPackages(this.sdkPackages));
        this.encryptedProtocol = FieldCipher.encrypt(this.protocol);
    }

    /**
     * The byte argument is ignored; this overload only delegates, and build() is the caller that
     * uses it.
     */
    public SdkRecord(Builder builder, byte b) {
        this(builder);
    }

    /**
     * Appends ";" after each entry, so {"a","b"} becomes "a;b;". A null array gives null, while an
     * empty array gives "".
     */
    public static String joinPackages(String[] strArr) {
        if (strArr == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (String str : strArr) {
                sb.append(str).append(";");
            }
            return sb.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * String.split drops trailing empty strings, so "a;b;" splits back to {"a","b"}. A null input
     * throws inside the try, and the method returns null.
     */
    public static String[] splitPackages(String str) {
        try {
            return str.split(";");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final String getPlatform() {
        // Decrypts only when platform is empty and ciphertext exists, so a record loaded from
        // storage fills platform on first access.
        if (TextUtils.isEmpty(this.platform) && !TextUtils.isEmpty(this.encryptedSecret)) {
            this.platform = FieldCipher.decrypt(this.encryptedSecret);
        }
        return this.platform;
    }

    public final String getKey() {
        if (TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(this.encryptedKey)) {
            this.key = FieldCipher.decrypt(this.encryptedKey);
        }
        return this.key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (SdkRecord.class != obj.getClass()) {
            return false;
        }
        // If any of this record's three fields is null, the NullPointerException is caught and the
        // result is false.
        try {
            return this.platform.equals(((SdkRecord) obj).platform) && this.secret.equals(((SdkRecord) obj).secret) && this.key.equals(((SdkRecord) obj).key);
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, treating null as 0, so records that
        // are equal produce equal hashes.
        int h = this.platform == null ? 0 : this.platform.hashCode();
        h = 31 * h + (this.secret == null ? 0 : this.secret.hashCode());
        return 31 * h + (this.key == null ? 0 : this.key.hashCode());
    }

    public final String getProtocol() {
        if (TextUtils.isEmpty(this.protocol) && !TextUtils.isEmpty(this.encryptedProtocol)) {
            this.protocol = FieldCipher.decrypt(this.encryptedProtocol);
        }
        // Falls back to "standard" when neither a plain nor a decryptable protocol exists, and
        // caches that value.
        if (TextUtils.isEmpty(this.protocol)) {
            this.protocol = "standard";
        }
        return this.protocol;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z ? 1 : 0;
    }

    public final String getSecret() {
        return this.secret;
    }

    public final boolean isEnabled() {
        return this.enabled == 1;
    }

    public final String[] getSdkPackages() {
        if ((this.sdkPackages == null || this.sdkPackages.length == 0) && !TextUtils.isEmpty(this.encryptedSdkPackages)) {
            this.sdkPackages = splitPackages(FieldCipher.decrypt(this.encryptedSdkPackages));
        }
        // Returns a copy, so callers cannot change the cached array.
        return this.sdkPackages == null ? null : (String[]) this.sdkPackages.clone();
    }

    public static final class Builder {
        public String iv;
        public String key;
        public String platform;
        public String protocol = "standard";
        public String secret;
        public String[] sdkPackages = null;
        public boolean enabled = true;

        /**
         * The arguments are taken in the order platform, then a value used as both secret and key,
         * then iv. setKey can replace the key afterwards.
         */
        public Builder(String str, String str2, String str3) {
            this.secret = str2;
            this.key = str2;
            this.iv = str3;
            this.platform = str;
        }

        public final SdkRecord build() throws eu {
            // The package list starts null, so setSdkPackages must be called with a non-null array
            // before build().
            if (this.sdkPackages == null) {
                throw new eu("sdk packages is null");
            }
            return new SdkRecord(this, (byte) 0);
        }

        public final Builder setKey(String str) {
            this.key = str;
            return this;
        }

        public static String platformOf(Builder builder) {
            return builder.platform;
        }

        public static String secretOf(Builder builder) {
            return builder.secret;
        }

        public static String keyOf(Builder builder) {
            return builder.key;
        }

        public static String ivOf(Builder builder) {
            return builder.iv;
        }

        public static boolean enabledOf(Builder builder) {
            return builder.enabled;
        }

        public static String protocolOf(Builder builder) {
            return builder.protocol;
        }

        public static String[] sdkPackagesOf(Builder builder) {
            return builder.sdkPackages;
        }

        public final Builder setSdkPackages(String[] strArr) {
            // A null argument leaves the earlier value unchanged. The array is cloned so later
            // changes by the caller do not reach the builder.
            if (strArr != null) {
                this.sdkPackages = (String[]) strArr.clone();
            }
            return this;
        }
    }
}
