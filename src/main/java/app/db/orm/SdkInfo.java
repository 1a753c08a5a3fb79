/*
 * Holds one SDK's identity (name, sha1, app key, signature, mode, package list and enabled flag)
 * both in plain fields and in column-annotated fields that carry FieldCipher-encrypted copies. The
 * Builder gathers the values, build() insists on a package list, and the constructor fills both
 * the plain and the encrypted forms. An instance made with the no-arg constructor starts empty,
 * and the getters for sha1, app key, signature, mode and packages decrypt the column value on
 * first use when the plain field is empty, then cache it. Packages travel as one string with each
 * entry followed by ";". Equality and hashing use sha1, name and app key.
 */
package app.db.orm;

import android.text.TextUtils;

import com.amap.api.mapcore.util.eu;

import app.cache.Column;
import app.cache.FieldCipher;

/**
 * 使用sdk的信息数据结构
 */
@MapFeature(name = "a")
public final class SdkInfo {
    /**
     * Columns a1 to a5 hold encrypted text; name has no column at all.
     */
    @Column(name = "a1", type = 6)
    public String encryptedSha1;
    @Column(name = "a2", type = 6)
    public String encryptedAppKey;
    @Column(name = "a3", type = 6)
    public String encryptedSignature;
    @Column(name = "a4", type = 6)
    public String encryptedPackages;
    @Column(name = "a5", type = 6)
    public String encryptedMode;
    /**
     * Stored as 1 or 0, and isEnabled treats only 1 as enabled.
     */
    @Column(name = "a6", type = 2)
    public int enabled = 1;
    /**
     * Plain copies, set by the Builder constructor or lazily from the encrypted columns by the
     * getters.
     */
    public String sha1;
    public String appKey;
    public String signature;
    public String name;
    public String mode;
    public String[] packages = null;

    /**
     * Encryption runs after the plain fields are set, so each column holds the cipher of the value
     * just copied; packages are joined before being encrypted.
     */
    public SdkInfo(Builder builder) {
        this.name = Builder.getSha1(builder);
        this.appKey = Builder.getAppKey(builder);
        this.sha1 = Builder.getName(builder);
        this.signature = Builder.getSignature(builder);
        this.enabled = Builder.isEnabled(builder) ? 1 : 0;
        this.mode = Builder.getMode(builder);
        this.packages = Builder.getPackages(builder);
        this.encryptedAppKey = FieldCipher.encrypt(this.appKey);
        this.encryptedSha1 = FieldCipher.encrypt(this.sha1);
        this.encryptedSignature = FieldCipher.encrypt(this.signature);
        this.encryptedPackages = FieldCipher.encrypt(joinPackages(packages));
        this.encryptedMode = FieldCipher.encrypt(this.mode);
    }

    public SdkInfo() {
    }

    /**
     * Each entry is followed by ";", so {"a", "b"} becomes "a;b;" and an empty array becomes "".
     */
    public static String joinPackages(String[] strArr) {
        String str = null;
        if (strArr == null) {
            return null;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (String append : strArr) {
                stringBuilder.append(append);
                stringBuilder.append(";");
            }
            str = stringBuilder.toString();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return str;
    }

    /**
     * String.split drops trailing empty strings, so "a;b;" gives {"a", "b"}, which reverses
     * joinPackages; "" gives one empty entry, and a null input is caught and returns null.
     */
    public static String[] splitPackages(String str) {
        try {
            return str.split(";");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final String getSha1() {
        // A non-empty plain value is returned as is, and with no encrypted copy the plain value
        // (possibly null) is returned; only otherwise is the column decrypted and cached.
        if (!TextUtils.isEmpty(this.sha1) || TextUtils.isEmpty(this.encryptedSha1)) {
            return this.sha1;
        }
        this.sha1 = FieldCipher.decrypt(this.encryptedSha1);
        return this.sha1;
    }

    public final String getAppKey() {
        // Same lazy decrypt-and-cache rule as getSha1.
        if (!TextUtils.isEmpty(this.appKey) || TextUtils.isEmpty(this.encryptedAppKey)) {
            return this.appKey;
        }
        this.appKey = FieldCipher.decrypt(this.encryptedAppKey);
        return this.appKey;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSignature() {
        // Same lazy decrypt-and-cache rule as getSha1.
        if (!TextUtils.isEmpty(this.signature) || TextUtils.isEmpty(this.encryptedSignature)) {
            return this.signature;
        }
        this.signature = FieldCipher.decrypt(this.encryptedSignature);
        return this.signature;
    }

    public final boolean isEnabled() {
        return this.enabled == 1;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z ? 1 : 0;
    }

    public final String getMode() {
        // Decrypts only when the plain mode is empty. If both are empty, or decryption gives an
        // empty value, "standard" is stored and returned.
        if (TextUtils.isEmpty(this.mode) && !TextUtils.isEmpty(this.encryptedMode)) {
            this.mode = FieldCipher.decrypt(this.encryptedMode);
        }
        if (TextUtils.isEmpty(this.mode)) {
            this.mode = "standard";
        }
        return this.mode;
    }

    public final String[] getPackages() {
        // A null or empty array triggers decoding from the encrypted column, but only when that
        // column is non-empty.
        if ((this.packages == null || this.packages.length == 0) && !TextUtils.isEmpty(this.encryptedPackages)) {
            this.packages = splitPackages(FieldCipher.decrypt(this.encryptedPackages));
        }
        // Returns a copy, so callers cannot modify the stored array; null when none is present.
        return this.packages == null ? null : (String[]) this.packages.clone();
    }

    @Override
    public final int hashCode() {
        // Reads the plain fields directly rather than the lazy getters, matching the fields equals
        // compares.
        int result = this.sha1 == null ? 0 : this.sha1.hashCode();
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        return 31 * result + (this.appKey == null ? 0 : this.appKey.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (SdkInfo.class != obj.getClass()) {
            return false;
        }
        try {
            SdkInfo sdkInfo = (SdkInfo) obj;
            // A null sha1, name or app key on this object throws inside the try, and the catch
            // returns false.
            if (this.sha1.equals(sdkInfo.sha1) && this.name.equals(sdkInfo.name)) {
                return this.appKey.equals(sdkInfo.appKey);
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Starts enabled with mode "standard" and null packages, so build fails until setPackages
     * supplies an array.
     */
    public static final class Builder {
        public boolean enabled = true;
        public String mode = "standard";
        public String[] packages = null;
        public String sha1;
        public String appKey;
        public String signature;
        public String name;


        public Builder(String str, String str2, String str3) {
            this.sha1 = str2;
            this.appKey = str2;
            this.signature = str3;
            this.name = str;
        }

        public static String getSha1(Builder builder) {
            return builder.sha1;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static String getSignature(Builder builder) {
            return builder.signature;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static String getMode(Builder builder) {
            return builder.mode;
        }

        public static String[] getPackages(Builder builder) {
            return builder.packages;
        }

        public final Builder setAppKey(String str) {
            this.appKey = str;
            return this;
        }

        /**
         * Copies the array so later changes by the caller do not reach the builder; a null
         * argument leaves the current value untouched.
         */
        public final Builder setPackages(String[] strArr) {
            if (strArr != null) {
                this.packages = (String[]) strArr.clone();
            }
            return this;
        }


        /**
         * Throws eu while packages is still null; an empty array is accepted.
         */
        public final SdkInfo build() throws eu {
            if (this.packages != null) {
                return new SdkInfo(this);
            }
            throw new eu("sdk packages is null");
        }
    }

}
