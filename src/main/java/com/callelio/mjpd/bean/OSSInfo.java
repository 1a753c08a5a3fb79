/*
 * Pairs a url string with a nested holder of four credential strings. Both levels are plain
 * mutable objects with public fields and accessors, and nothing checks or links the values.
 */
package com.callelio.mjpd.bean;

public class OSSInfo {

    /**
     * Named with a capital letter, unlike url, so anything that maps by field name sees it with
     * exactly that case.
     */
    public CredentialsBean Credentials;
    public String url;

    public CredentialsBean getCredentials() {
        return Credentials;
    }

    public String getUrl() {
        return url;
    }

    public void setCredentials(CredentialsBean credentials) {
        this.Credentials = credentials;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class CredentialsBean {
        public String AccessKeyId;
        public String AccessKeySecret;
        /**
         * Kept as a raw string; nothing here parses or compares it, so deciding whether the
         * credentials are still valid is left to callers.
         */
        public String Expiration;
        public String SecurityToken;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getExpiration() {
            return Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        /**
         * Needs no this. because the lower-case parameter does not shadow the capitalized field.
         */
        public void setExpiration(String expiration) {
            Expiration = expiration;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }
    }
}
