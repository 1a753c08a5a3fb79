/*
 * Holds wallet balances and settings: cash and coin amounts, withdrawal counts and limits, a
 * coin-to-cash rate, a bound withdrawal account, coin price tiers, pay types and text blocks.
 * Nested static classes shape these sub-objects. Each getter returns its field as stored, so a
 * returned list is the live list, and an unset object or list reads as null.
 */
package com.callelio.mjpd.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class Wallet implements Serializable {
    /**
     * availableCash is a float, unlike the int coin fields below, so it can hold fractional
     * amounts.
     */
    public float availableCash;
    public WithdrawBindBean withdrawBind;
    public int totalCoin;
    public int availableCoin;
    public List<NewPageDescBean> newPageDesc;
    public ExtendEntranceBean extendEntrance;
    public int enableWithdraw;
    public int unableWithdraw;
    /**
     * incomeDesc reuses NewPageDescBean, so its entries have the same title and content pair as
     * newPageDesc.
     */
    public List<NewPageDescBean> incomeDesc;
    public int orderType;
    public List<CoinPriceConfigBean> coinPriceConfig;
    public List<PayTypeSwitchBean> payTypeSwitch;
    public int available;
    public int coinWithdrawLimit;
    public String withdrawDesc;
    /**
     * No conversion is done with this rate here; the class only returns the stored value.
     */
    public float coinToCashRate;

    public float getAvailableCash() {
        return availableCash;
    }

    public WithdrawBindBean getWithdrawBind() {
        return withdrawBind;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public int getAvailableCoin() {
        return availableCoin;
    }

    public List<NewPageDescBean> getNewPageDesc() {
        return newPageDesc;
    }

    public ExtendEntranceBean getExtendEntrance() {
        return extendEntrance;
    }

    public int getEnableWithdraw() {
        return enableWithdraw;
    }

    public int getUnableWithdraw() {
        return unableWithdraw;
    }

    public List<NewPageDescBean> getIncomeDesc() {
        return incomeDesc;
    }

    public int getOrderType() {
        return orderType;
    }

    public List<CoinPriceConfigBean> getCoinPriceConfig() {
        return coinPriceConfig;
    }

    public List<PayTypeSwitchBean> getPayTypeSwitch() {
        return payTypeSwitch;
    }

    public int getAvailable() {
        return available;
    }

    public int getCoinWithdrawLimit() {
        return coinWithdrawLimit;
    }

    public String getWithdrawDesc() {
        return withdrawDesc;
    }

    public float getCoinToCashRate() {
        return coinToCashRate;
    }

    /**
     * One coin price tier: an int key, a float price, an int coin count, gift text and an icon.
     */
    public static class CoinPriceConfigBean implements Serializable {
        public int key;
        public float price;
        public int num;
        public String giftDesc;
        public String icon;

        public int getKey() {
            return key;
        }

        public float getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public String getGiftDesc() {
            return giftDesc;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Wraps the share entrance, which stays null when the data omits it.
     */
    public static class ExtendEntranceBean implements Serializable {
        public ShareEntranceBean shareEntrance;

        public ShareEntranceBean getShareEntrance() {
            return shareEntrance;
        }

        public static class ShareEntranceBean implements Serializable {
            /**
             * The JSON key is switch, a Java keyword that can't name a field, so Gson maps it onto
             * switchX through this annotation.
             */
            @SerializedName("switch")
            public int switchX;
            public String skipUrl;
            public String content;

            public int getSwitchX() {
                return switchX;
            }

            public String getSkipUrl() {
                return skipUrl;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * A title and content pair, used by both newPageDesc and incomeDesc.
     */
    public static class NewPageDescBean implements Serializable {
        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Each entry names one pay type as a string.
     */
    public static class PayTypeSwitchBean implements Serializable {
        public String payType;

        public String getPayType() {
            return payType;
        }
    }

    /**
     * This is the only nested type here with setters, so its account and full name can be changed
     * in place after loading.
     */
    public static class WithdrawBindBean implements Serializable {
        public String account;
        public String fullName;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }
}
