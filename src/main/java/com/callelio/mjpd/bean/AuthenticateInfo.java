/*
 * Serializable audit details: audit text, a goddess flag held as an int, and confirm text, with
 * only the flag settable. The nested video intro bean crosses a Parcel as one JSON string rather
 * than field by field.
 */
package com.callelio.mjpd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class AuthenticateInfo implements Serializable {
    public String auditContent;
    public int isGoddess;
    public String goddessConfirmTxt;

    public String getAuditContent() {
        return auditContent;
    }

    public int getIsGoddess() {
        return isGoddess;
    }

    public void setIsGoddess(int isGoddess) {
        this.isGoddess = isGoddess;
    }

    public String getGoddessConfirmTxt() {
        return goddessConfirmTxt;
    }

    /**
     * Carries a title and content. Because Gson writes all of its non-transient fields, a new
     * field travels through the Parcel with no change to the parcel code.
     */
    public static class GoddessVideoIntroBean implements Parcelable {
        /** Parcels as its JSON form, the same fields the backend sends. */
        public static final Creator<GoddessVideoIntroBean> CREATOR = new Creator<GoddessVideoIntroBean>() {
            @Override
            public GoddessVideoIntroBean createFromParcel(Parcel in) {
                // This reads the single string that writeToParcel wrote, so the two must stay
                // paired one to one.
                return new Gson().fromJson(in.readString(), GoddessVideoIntroBean.class);
            }

            @Override
            public GoddessVideoIntroBean[] newArray(int size) {
                return new GoddessVideoIntroBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero, because the parcel holds only a string and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
