package com.callelio.mjpd.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class Wallet implements Serializable {
    public float availableCash;
    public WithdrawBindBean withdrawBind;
    public int totalCoin;
    public int availableCoin;
    public List<NewPageDescBean> newPageDesc;
    public ExtendEntranceBean extendEntrance;
    public int enableWithdraw;
    public int unableWithdraw;
    public List<NewPageDescBean> incomeDesc;
    public int orderType;
    public List<CoinPriceConfigBean> coinPriceConfig;
    public List<PayTypeSwitchBean> payTypeSwitch;
    public int available;
    public int coinWithdrawLimit;
    public String withdrawDesc;
    public float coinToCashRate;

    public float getAvailableCash() {
        return availableCash;
    }

    public void setAvailableCash(float availableCash) {
        this.availableCash = availableCash;
    }

    public WithdrawBindBean getWithdrawBind() {
        return withdrawBind;
    }

    public void setWithdrawBind(WithdrawBindBean withdrawBind) {
        this.withdrawBind = withdrawBind;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }

    public int getAvailableCoin() {
        return availableCoin;
    }

    public void setAvailableCoin(int availableCoin) {
        this.availableCoin = availableCoin;
    }

    public List<NewPageDescBean> getNewPageDesc() {
        return newPageDesc;
    }

    public void setNewPageDesc(List<NewPageDescBean> newPageDesc) {
        this.newPageDesc = newPageDesc;
    }

    public ExtendEntranceBean getExtendEntrance() {
        return extendEntrance;
    }

    public void setExtendEntrance(ExtendEntranceBean extendEntrance) {
        this.extendEntrance = extendEntrance;
    }

    public int getEnableWithdraw() {
        return enableWithdraw;
    }

    public void setEnableWithdraw(int enableWithdraw) {
        this.enableWithdraw = enableWithdraw;
    }

    public int getUnableWithdraw() {
        return unableWithdraw;
    }

    public void setUnableWithdraw(int unableWithdraw) {
        this.unableWithdraw = unableWithdraw;
    }

    public List<NewPageDescBean> getIncomeDesc() {
        return incomeDesc;
    }

    public void setIncomeDesc(List<NewPageDescBean> incomeDesc) {
        this.incomeDesc = incomeDesc;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public List<CoinPriceConfigBean> getCoinPriceConfig() {
        return coinPriceConfig;
    }

    public void setCoinPriceConfig(List<CoinPriceConfigBean> coinPriceConfig) {
        this.coinPriceConfig = coinPriceConfig;
    }

    public List<PayTypeSwitchBean> getPayTypeSwitch() {
        return payTypeSwitch;
    }

    public void setPayTypeSwitch(List<PayTypeSwitchBean> payTypeSwitch) {
        this.payTypeSwitch = payTypeSwitch;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getCoinWithdrawLimit() {
        return coinWithdrawLimit;
    }

    public void setCoinWithdrawLimit(int coinWithdrawLimit) {
        this.coinWithdrawLimit = coinWithdrawLimit;
    }

    public String getWithdrawDesc() {
        return withdrawDesc;
    }

    public void setWithdrawDesc(String withdrawDesc) {
        this.withdrawDesc = withdrawDesc;
    }

    public float getCoinToCashRate() {
        return coinToCashRate;
    }

    public void setCoinToCashRate(float coinToCashRate) {
        this.coinToCashRate = coinToCashRate;
    }

    public static class CoinPriceConfigBean implements Serializable {
        public int key;
        public float price;
        public int num;
        public String giftDesc;
        public String icon;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getGiftDesc() {
            return giftDesc;
        }

        public void setGiftDesc(String giftDesc) {
            this.giftDesc = giftDesc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    public static class ExtendEntranceBean implements Serializable {
        public ShareEntranceBean shareEntrance;

        public ShareEntranceBean getShareEntrance() {
            return shareEntrance;
        }

        public void setShareEntrance(ShareEntranceBean shareEntrance) {
            this.shareEntrance = shareEntrance;
        }

        public static class ShareEntranceBean implements Serializable {
            @SerializedName("switch")
            public int switchX;
            public String skipUrl;
            public String content;

            public int getSwitchX() {
                return switchX;
            }

            public void setSwitchX(int switchX) {
                this.switchX = switchX;
            }

            public String getSkipUrl() {
                return skipUrl;
            }

            public void setSkipUrl(String skipUrl) {
                this.skipUrl = skipUrl;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    public static class NewPageDescBean implements Serializable {
        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class PayTypeSwitchBean implements Serializable {
        public String payType;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }
    }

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
