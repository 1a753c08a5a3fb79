/*
 * A gift with its image URL, price, name and count, passed between Android components as a
 * Parcelable. Instead of writing each field, writeToParcel stores the whole object as one Gson
 * JSON string, and CREATOR parses that string back. Any field Gson serialises therefore travels
 * with it without extra parceling code.
 */
package com.callelio.mjpd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class GiftBean implements Parcelable {
    /** Parcels as its JSON form, the same fields the backend sends. */
    public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>() {
        @Override
        public GiftBean createFromParcel(Parcel in) {
            // This must read exactly one string, matching the single writeString in writeToParcel.
            // A new Gson instance is made on each call.
            return new Gson().fromJson(in.readString(), GiftBean.class);
        }

        @Override
        public GiftBean[] newArray(int size) {
            return new GiftBean[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds only a string and no file descriptors, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public String url;
    public int price;
    public String giftName;
    public int num;

    public String getUrl() {
        return url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
