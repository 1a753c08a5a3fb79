/*
 * Carries three strings and makes them Parcelable so they can pass through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel stores values by position only.
 */
package com.callelio.mjpd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PerformanceDetail implements Parcelable {
    public String addTime;
    public String source;
    public String grade;

    /**
     * Leaves all three fields null until setters fill them.
     */
    public PerformanceDetail() {
    }

    public String getAddTime() {
        return addTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getSource() {
        return source;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSource(String source) {
        this.source = source;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order addTime, source, grade must match the reads in the Parcel constructor; a
        // reorder on one side would silently swap values.
        parcel.writeString(addTime);
        parcel.writeString(source);
        parcel.writeString(grade);
    }
    /**
     * Android finds this static field by name to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<PerformanceDetail> CREATOR = new Creator<PerformanceDetail>() {
        @Override
        public PerformanceDetail createFromParcel(Parcel source) {
            return new PerformanceDetail(source);
        }

        @Override
        public PerformanceDetail[] newArray(int size) {
            return new PerformanceDetail[size];
        }
    };

    /**
     * Reads the three strings back in the order writeToParcel wrote them.
     */
    public PerformanceDetail(Parcel parcel) {
        addTime = parcel.readString();
        source = parcel.readString();
        grade = parcel.readString();
    }
}
