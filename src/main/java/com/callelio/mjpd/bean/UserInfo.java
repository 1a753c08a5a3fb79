/*
 * Models one user with many public fields, an all-fields constructor and a getter and setter for
 * each field. Parcelable is done through Gson: writeToParcel turns the whole object into one JSON
 * string, and CREATOR reads that string back and rebuilds the object. Both sides therefore must
 * agree on exactly one string per object. The two nested PropertyConverter classes turn a
 * List<String> or a List<MeetCityListBean> into one JSON text value and back for greenDAO. Because
 * Gson works by reflection, field names double as the JSON keys.
 */
package com.callelio.mjpd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the backend sends it and as UserInfoDao stores it (one column per field).
 */
public class UserInfo implements Serializable, Parcelable {
    /** Parcels as its JSON form, the same fields the backend sends. */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        // Reads exactly one string, the JSON that writeToParcel wrote, and has Gson rebuild the
        // object. Gson starts from the no-argument constructor and fills fields by name, so any
        // key missing from the JSON leaves that field at 0 or null. A new Gson is made on every
        // call.
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), UserInfo.class);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract asks.
            return new UserInfo[size];
        }
    };


    /**
     * uid is a long. The fields below appear in the same order as the parameters of the all-fields
     * constructor.
     */
    public long uid;
    public String nickname;
    /**
     * gender, isNew and age are plain ints. No range or allowed set of values is checked here, so
     * any int, negative included, is kept.
     */
    public int gender;
    public int isNew;
    public int age;
    /**
     * avatar and blurAvatar are two independent Strings; setting one never updates the other.
     */
    public String avatar;
    public String blurAvatar;
    public String profession;
    public String bust;
    public String meetCity;
    public String meetScene;
    public String meetCondition;
    public String signature;
    /**
     * height and weight, like bust above, are kept as Strings exactly as received, with no unit
     * handling or numeric check in this class.
     */
    public String height;
    public String weight;
    /**
     * Coordinates are Strings, not numbers, so anything that computes with them has to parse them
     * first. This class neither parses nor range-checks them. distance further down is a separate
     * String that is not derived from them.
     */
    public String longitude;
    public String latitude;
    /**
     * The status and flag fields from here down are ints rather than booleans. The class gives no
     * meaning to any value, so which values mean on or off is decided outside this class.
     */
    public int verifyStatus;
    public int privacyStatus;
    public int photoLookCash;
    public int locationStatus;
    public int accountStatus;
    public int isVip;
    /**
     * vipExpiredTime, a long, and vipExpiredText are stored separately. Nothing here derives the
     * text from the time, so changing one through its setter leaves the other as it was.
     */
    public long vipExpiredTime;
    public String vipExpiredText;
    public String loginLabel;
    public String userNewPersonTag;
    public int isComplete;
    public String adorn;
    public String language;
    public String marriage;
    public String label;
    public String temperament;
    public String weixin;
    public int weixinStatus;
    public String qq;
    public int qqStatus;
    /**
     * wallet is a float while virtualCurrency is an int. A float holds an amount such as 0.1 only
     * approximately, and repeated additions drift: ten additions of 0.1f give a value slightly
     * above 1.0.
     */
    public float wallet;
    public int virtualCurrency;
    public int isTempVip;
    public int isSetPasswd;
    public String account;
    public String loginCityName;
    public String registerTime;
    public String videoPath;
    public int accessType;
    /**
     * tag and character are List<String>, and meetCityList is a list of MeetCityListBean. The
     * constructor and setters keep the list passed in rather than a copy, so later changes to that
     * list show up in this object.
     */
    public List<String> tag;
    public String shape;
    public List<String> character;
    public int isVerifyCode;
    public int videoVerifyStatus;
    public int loginStatus;
    public List<MeetCityListBean> meetCityList;
    public int wealthLevel;
    public int growthLevel;
    public int internal;
    public int isRobot;
    public int favorNum;
    public int dynamicNum;
    public String backgroundImage;
    public int dateStatus;
    public int detailComplete;
    public String voice;
    public int voiceDuration;
    public int isOfficial;
    public int goddessStatus;
    public String registerLabel;
    public int videoLookCash;
    public String distance;

    /**
     * Leaves every field at 0 or null. Gson uses this constructor in createFromParcel before it
     * fills fields from the JSON.
     */
    public UserInfo() {
    }

    /**
     * Copies each argument into the field of the same name, one to one, with no checks. Many
     * neighbouring parameters share a type, such as the run of Strings from profession to
     * latitude. Two swapped arguments, for example height and weight, therefore compile without
     * error and end up in each other's fields.
     */
    public UserInfo(long uid, String nickname, int gender, int isNew, int age, String avatar, String blurAvatar, String profession, String bust, String meetCity, String meetScene, String meetCondition, String signature, String height, String weight, String longitude, String latitude, int verifyStatus, int privacyStatus, int photoLookCash, int locationStatus, int accountStatus, int isVip, long vipExpiredTime, String vipExpiredText, String loginLabel, String userNewPersonTag, int isComplete, String adorn, String language, String marriage, String label, String temperament, String weixin, int weixinStatus, String qq, int qqStatus, float wallet, int virtualCurrency, int isTempVip, int isSetPasswd, String account, String loginCityName, String registerTime, String videoPath, int accessType, List<String> tag, String shape, List<String> character, int isVerifyCode, int videoVerifyStatus, int loginStatus, List<MeetCityListBean> meetCityList, int wealthLevel, int growthLevel, int internal, int isRobot, int favorNum, int dynamicNum, String backgroundImage, int dateStatus, int detailComplete, String voice, int voiceDuration, int isOfficial, int goddessStatus, String registerLabel, int videoLookCash, String distance) {
        this.uid = uid;
        this.nickname = nickname;
        this.gender = gender;
        this.isNew = isNew;
        this.age = age;
        this.avatar = avatar;
        this.blurAvatar = blurAvatar;
        this.profession = profession;
        this.bust = bust;
        this.meetCity = meetCity;
        this.meetScene = meetScene;
        this.meetCondition = meetCondition;
        this.signature = signature;
        this.height = height;
        this.weight = weight;
        this.longitude = longitude;
        this.latitude = latitude;
        this.verifyStatus = verifyStatus;
        this.privacyStatus = privacyStatus;
        this.photoLookCash = photoLookCash;
        this.locationStatus = locationStatus;
        this.accountStatus = accountStatus;
        this.isVip = isVip;
        this.vipExpiredTime = vipExpiredTime;
        this.vipExpiredText = vipExpiredText;
        this.loginLabel = loginLabel;
        this.userNewPersonTag = userNewPersonTag;
        this.isComplete = isComplete;
        this.adorn = adorn;
        this.language = language;
        this.marriage = marriage;
        this.label = label;
        this.temperament = temperament;
        this.weixin = weixin;
        this.weixinStatus = weixinStatus;
        this.qq = qq;
        this.qqStatus = qqStatus;
        this.wallet = wallet;
        this.virtualCurrency = virtualCurrency;
        this.isTempVip = isTempVip;
        this.isSetPasswd = isSetPasswd;
        this.account = account;
        this.loginCityName = loginCityName;
        this.registerTime = registerTime;
        this.videoPath = videoPath;
        this.accessType = accessType;
        this.tag = tag;
        this.shape = shape;
        this.character = character;
        this.isVerifyCode = isVerifyCode;
        this.videoVerifyStatus = videoVerifyStatus;
        this.loginStatus = loginStatus;
        this.meetCityList = meetCityList;
        this.wealthLevel = wealthLevel;
        this.growthLevel = growthLevel;
        this.internal = internal;
        this.isRobot = isRobot;
        this.favorNum = favorNum;
        this.dynamicNum = dynamicNum;
        this.backgroundImage = backgroundImage;
        this.dateStatus = dateStatus;
        this.detailComplete = detailComplete;
        this.voice = voice;
        this.voiceDuration = voiceDuration;
        this.isOfficial = isOfficial;
        this.goddessStatus = goddessStatus;
        this.registerLabel = registerLabel;
        this.videoLookCash = videoLookCash;
        this.distance = distance;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Named with get rather than is because isNew is an int field, not a boolean; the same holds
     * for getIsVip, getIsComplete and the other getIs accessors.
     */
    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBlurAvatar() {
        return blurAvatar;
    }

    public void setBlurAvatar(String blurAvatar) {
        this.blurAvatar = blurAvatar;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getMeetCity() {
        return meetCity;
    }

    public void setMeetCity(String meetCity) {
        this.meetCity = meetCity;
    }

    public String getMeetScene() {
        return meetScene;
    }

    public void setMeetScene(String meetScene) {
        this.meetScene = meetScene;
    }

    public String getMeetCondition() {
        return meetCondition;
    }

    public void setMeetCondition(String meetCondition) {
        this.meetCondition = meetCondition;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public int getPhotoLookCash() {
        return photoLookCash;
    }

    public void setPhotoLookCash(int photoLookCash) {
        this.photoLookCash = photoLookCash;
    }

    public int getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getVipExpiredTime() {
        return vipExpiredTime;
    }

    public void setVipExpiredTime(long vipExpiredTime) {
        this.vipExpiredTime = vipExpiredTime;
    }

    public String getVipExpiredText() {
        return vipExpiredText;
    }

    public void setVipExpiredText(String vipExpiredText) {
        this.vipExpiredText = vipExpiredText;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    public String getUserNewPersonTag() {
        return userNewPersonTag;
    }

    public void setUserNewPersonTag(String userNewPersonTag) {
        this.userNewPersonTag = userNewPersonTag;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public String getAdorn() {
        return adorn;
    }

    public void setAdorn(String adorn) {
        this.adorn = adorn;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTemperament() {
        return temperament;
    }

    public void setTemperament(String temperament) {
        this.temperament = temperament;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public int getWeixinStatus() {
        return weixinStatus;
    }

    public void setWeixinStatus(int weixinStatus) {
        this.weixinStatus = weixinStatus;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getQqStatus() {
        return qqStatus;
    }

    public void setQqStatus(int qqStatus) {
        this.qqStatus = qqStatus;
    }

    public float getWallet() {
        return wallet;
    }

    /**
     * Replaces the stored amount outright. Adding to a balance means reading getWallet first, and
     * the float rounding noted on the field then applies to the sum.
     */
    public void setWallet(float wallet) {
        this.wallet = wallet;
    }

    public int getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(int virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    public int getIsTempVip() {
        return isTempVip;
    }

    public void setIsTempVip(int isTempVip) {
        this.isTempVip = isTempVip;
    }

    public int getIsSetPasswd() {
        return isSetPasswd;
    }

    public void setIsSetPasswd(int isSetPasswd) {
        this.isSetPasswd = isSetPasswd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLoginCityName() {
        return loginCityName;
    }

    public void setLoginCityName(String loginCityName) {
        this.loginCityName = loginCityName;
    }

    /**
     * Returns the stored String as is; no date parsing happens anywhere in this class.
     */
    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public List<String> getCharacter() {
        return character;
    }

    public void setCharacter(List<String> character) {
        this.character = character;
    }

    public int getIsVerifyCode() {
        return isVerifyCode;
    }

    public void setIsVerifyCode(int isVerifyCode) {
        this.isVerifyCode = isVerifyCode;
    }

    public int getVideoVerifyStatus() {
        return videoVerifyStatus;
    }

    public void setVideoVerifyStatus(int videoVerifyStatus) {
        this.videoVerifyStatus = videoVerifyStatus;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public List<MeetCityListBean> getMeetCityList() {
        return meetCityList;
    }

    /**
     * Stores the given list itself, and null is accepted. MeetCityConverter turns a null list into
     * the text null.
     */
    public void setMeetCityList(List<MeetCityListBean> meetCityList) {
        this.meetCityList = meetCityList;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public int getGrowthLevel() {
        return growthLevel;
    }

    public void setGrowthLevel(int growthLevel) {
        this.growthLevel = growthLevel;
    }

    public int getInternal() {
        return internal;
    }

    public void setInternal(int internal) {
        this.internal = internal;
    }

    public int getIsRobot() {
        return isRobot;
    }

    public void setIsRobot(int isRobot) {
        this.isRobot = isRobot;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public int getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(int dateStatus) {
        this.dateStatus = dateStatus;
    }

    public int getDetailComplete() {
        return detailComplete;
    }

    public void setDetailComplete(int detailComplete) {
        this.detailComplete = detailComplete;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public int getGoddessStatus() {
        return goddessStatus;
    }

    public void setGoddessStatus(int goddessStatus) {
        this.goddessStatus = goddessStatus;
    }

    public String getRegisterLabel() {
        return registerLabel;
    }

    public void setRegisterLabel(String registerLabel) {
        this.registerLabel = registerLabel;
    }

    public int getVideoLookCash() {
        return videoLookCash;
    }

    public void setVideoLookCash(int videoLookCash) {
        this.videoLookCash = videoLookCash;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns 0 because the parcel holds only one string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole object as one JSON string and ignores flags. createFromParcel must read it
     * back with a single readString at the same position. Gson skips static fields such as CREATOR
     * by default. The string grows with the contents of tag, character and meetCityList, so very
     * long lists make a large parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * One meet city. cityId is a String, not a number, and both fields have getters only, so Gson
     * or direct assignment fills them.
     */
    public static class MeetCityListBean implements Serializable {
        public String cityId;
        public String cityName;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }

    /** Stores a list of strings as one JSON text column. */
    public static class TagConverter implements PropertyConverter<List<String>, String> {
        /**
         * Parses the column text back to a List<String>. The anonymous TypeToken subclass keeps
         * the element type, which a plain List.class would lose. For example, the text ["a","b"]
         * becomes a two-element list, and the text null or a null column value gives a null list.
         */
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, new TypeToken<List<String>>() {}.getType());
        }

        /**
         * Writes the list as JSON text, so a list of a and b becomes ["a","b"]. A null list
         * becomes the four-letter text null rather than a SQL NULL, and the reverse method turns
         * that back into null.
         */
        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }

    /** Stores the meet cities as one JSON text column. */
    public static class MeetCityConverter implements PropertyConverter<List<MeetCityListBean>, String> {
        /**
         * Works like TagConverter but for city objects. The text [{"cityId":"1","cityName":"X"}]
         * becomes one MeetCityListBean holding those two values, built through its implicit
         * no-argument constructor.
         */
        @Override
        public List<MeetCityListBean> convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, new TypeToken<List<MeetCityListBean>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<MeetCityListBean> entityProperty) {
            // Writes each city as an object keyed by its field names, cityId and cityName.
            // Renaming either field changes the stored text, and rows already written keep the old
            // keys, which then no longer match.
            return new Gson().toJson(entityProperty);
        }
    }
}
