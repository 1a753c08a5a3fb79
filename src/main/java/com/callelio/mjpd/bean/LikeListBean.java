/*
 * A user who liked something, with avatar, nickname, uid and gender, made Parcelable so it can be
 * passed between Android components. writeToParcel writes the whole object as one Gson JSON
 * string, and CREATOR reads that single string back into a new instance. The two sides stay in
 * step only while exactly one string is written and exactly one is read.
 */
package com.callelio.mjpd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class LikeListBean implements Parcelable {
    /** Parcels as its JSON form, the same fields the backend sends. */
    public static final Creator<LikeListBean> CREATOR = new Creator<LikeListBean>() {
        @Override
        public LikeListBean createFromParcel(Parcel in) {
            // A new Gson instance parses each parceled entry.
            return new Gson().fromJson(in.readString(), LikeListBean.class);
        }

        @Override
        public LikeListBean[] newArray(int size) {
            return new LikeListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field Gson serialises goes into the string, so a new field is parceled with no
        // change here.
        dest.writeString(new Gson().toJson(this));
    }

    public String avatar;
    public String nickname;
    /**
     * uid is a long here, while CommentListBean holds uids as ints, so moving a value between them
     * needs a cast.
     */
    public long uid;
    public int gender;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
