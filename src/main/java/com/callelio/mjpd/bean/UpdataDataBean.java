/*
 * The outer class has no fields and only contains VersionDataBean, which wraps one VersionBean
 * describing an app version. A VersionBean holds an int mandatoryUpdate code, a download URL,
 * description lines, a list of markets (each with a name and package name) and a marketPackage
 * string.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class UpdataDataBean implements Serializable {

    public static class VersionDataBean implements Serializable {
        public VersionBean version;

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        public static class VersionBean implements Serializable {
            /**
             * An int code rather than a boolean; this class attaches no meaning to its values.
             */
            public int mandatoryUpdate;
            public String downloadURL;
            public List<String> description;
            public List<MarketBean> market;
            /**
             * The only VersionBean field with a setter, so it alone can be changed after the
             * object is built. Nothing links it to the packageName entries in market.
             */
            public String marketPackage;

            public int getMandatoryUpdate() {
                return mandatoryUpdate;
            }

            public String getDownloadURL() {
                return downloadURL;
            }

            public List<String> getDescription() {
                return description;
            }

            public List<MarketBean> getMarket() {
                return market;
            }

            public String getMarketPackage() {
                return marketPackage;
            }

            public void setMarketPackage(String marketPackage) {
                this.marketPackage = marketPackage;
            }

            public static class MarketBean implements Serializable {
                public String name;
                public String packageName;

                public String getName() {
                    return name;
                }

                public String getPackageName() {
                    return packageName;
                }
            }
        }
    }
}
