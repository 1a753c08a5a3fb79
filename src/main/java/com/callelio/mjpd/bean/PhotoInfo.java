/*
 * Holds one photo record as integer codes and string locations and moves it between three forms: a
 * SQLite row through PhotoInfoDao, which uses the 18-argument constructor and the setters, an
 * Android Parcel through writeToParcel and the Parcel constructor, and an ordered position through
 * compareTo on the sort string. The Parcel and database mappings each fix their own field order,
 * so a new field must be added to the constructor, both Parcel methods and the DAO together.
 */
package com.callelio.mjpd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ordering uses only the sort string; the Parcelable side depends on writeToParcel and the Parcel
 * constructor agreeing field by field.
 */
public class PhotoInfo implements Comparable<PhotoInfo>, Parcelable {
    /**
     * 序列化ID
     */
    public static final long serialVersionUID = 42L;
    /**
     * 主键
     */
    public long photoId;
    /**
     * 状态(0:文字图，1:普通图,2:视频,3webp)
     */
    public int type;
    /**
     * 是否阅后即焚:0：否 1：是
     */
    public int fire;
    /**
     * 图片格式
     */
    public String fileType;
    /**
     * 图片模糊路径
     */
    public String imgBlurUrl;
    /**
     * 图片微缩图
     */
    public String imgNarrowUrl;
    /**
     * 是否展示该图片:0：否 1：是
     */
    public int isShow = 1;
    /**
     * 排序
     */
    public String sort;
    /**
     * 修改时间
     */
    public int updateTime;
    /**
     * 添加时间
     */
    public int createTime;
    /**
     * 是否为自己 1是 0其他人
     */
    public int mySelf;
    /**
     * host
     */
    public String host;
    /**
     * 地址
     */
    public String url;
    /**
     * 是否查看：0：未看  1：已看
     */
    public int isLook;
    /**
     * 是否为人工审核图 1是 0否
     */
    public int reviewStatus;
    /**
     * 0 非头像 1头像
     */
    public int isHead;
    /**
     * 0客户端上传的 1客户端本地的 2后台配置的默认头像
     */
    public int isAvatar;
    /**
     * 1为+， 0为图片
     */
    public int isAdd;

    /**
     * Sets every instance field from its argument; PhotoInfoDao.readEntity passes cursor columns 0
     * to 17 positionally, so the parameter order must stay aligned with those column indexes.
     */
    public PhotoInfo(long photoId, int type, int fire, String fileType,
                     String imgBlurUrl, String imgNarrowUrl, int isShow, String sort,
                     int updateTime, int createTime, int mySelf, String host, String url,
                     int isLook, int reviewStatus, int isHead, int isAvatar,
                     int isAdd) {
        this.photoId = photoId;
        this.type = type;
        this.fire = fire;
        this.fileType = fileType;
        this.imgBlurUrl = imgBlurUrl;
        this.imgNarrowUrl = imgNarrowUrl;
        this.isShow = isShow;
        this.sort = sort;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.mySelf = mySelf;
        this.host = host;
        this.url = url;
        this.isLook = isLook;
        this.reviewStatus = reviewStatus;
        this.isHead = isHead;
        this.isAvatar = isAvatar;
        this.isAdd = isAdd;
    }

    /**
     * Leaves isShow at its field default of 1, other numbers at 0 and strings at null.
     */
    public PhotoInfo() {
    }

    public long getPhotoId() {
        return this.photoId;
    }

    /**
     * PhotoInfoDao.updateKeyAfterInsert calls this with the row id after an insert, replacing
     * whatever value was here.
     */
    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFire() {
        return this.fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getImgBlurUrl() {
        return this.imgBlurUrl;
    }

    public void setImgBlurUrl(String imgBlurUrl) {
        this.imgBlurUrl = imgBlurUrl;
    }

    public String getImgNarrowUrl() {
        return this.imgNarrowUrl;
    }

    public void setImgNarrowUrl(String imgNarrowUrl) {
        this.imgNarrowUrl = imgNarrowUrl;
    }

    public int getIsShow() {
        return this.isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getSort() {
        return this.sort;
    }

    /**
     * A null value here makes compareTo throw when this object is compared.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getMySelf() {
        return this.mySelf;
    }

    public void setMySelf(int mySelf) {
        this.mySelf = mySelf;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsLook() {
        return this.isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    public int getReviewStatus() {
        return this.reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getIsHead() {
        return this.isHead;
    }

    public void setIsHead(int isHead) {
        this.isHead = isHead;
    }

    public int getIsAvatar() {
        return this.isAvatar;
    }

    public void setIsAvatar(int isAvatar) {
        this.isAvatar = isAvatar;
    }

    public int getIsAdd() {
        return this.isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Orders by the length of sort first, then lexically, so digit strings without leading zeros
     * sort by value: for "9" against "10" the lengths give 1 - 2 = -1, so 9 comes first, whereas
     * plain String order would put "10" first. A null sort on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(PhotoInfo o) {
        int compare = sort.length() - o.getSort().length();
        // Equal lengths fall back to String.compareTo, e.g. "12" against "15" gives '2' - '5' =
        // -3.
        if (compare == 0) {
            return sort.compareTo(o.getSort());
        }
        return compare;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 18 instance fields, in declaration order except that isAdd comes before isAvatar;
     * the Parcel constructor reads in this same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(photoId);
        parcel.writeInt(type);
        parcel.writeInt(fire);
        parcel.writeString(fileType);
        parcel.writeString(imgBlurUrl);
        parcel.writeString(imgNarrowUrl);
        parcel.writeInt(isShow);
        parcel.writeString(sort);
        parcel.writeInt(updateTime);
        parcel.writeInt(createTime);
        parcel.writeInt(mySelf);
        parcel.writeString(host);
        parcel.writeString(url);
        parcel.writeInt(isLook);
        parcel.writeInt(reviewStatus);
        parcel.writeInt(isHead);
        // Both are ints, so swapping only this pair or only the matching reads would exchange the
        // two values without any error.
        parcel.writeInt(isAdd);
        parcel.writeInt(isAvatar);
    }

    /**
     * Android looks up this static field by name to rebuild PhotoInfo objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {

        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them; position alone decides which
     * field receives which value.
     */
    public PhotoInfo(Parcel source) {
        photoId = source.readLong();
        type = source.readInt();
        fire = source.readInt();
        fileType = source.readString();
        imgBlurUrl = source.readString();
        imgNarrowUrl = source.readString();
        isShow = source.readInt();
        sort = source.readString();
        updateTime = source.readInt();
        createTime = source.readInt();
        mySelf = source.readInt();
        host = source.readString();
        url = source.readString();
        isLook = source.readInt();
        reviewStatus = source.readInt();
        isHead = source.readInt();
        isAdd = source.readInt();
        isAvatar = source.readInt();
    }
}
