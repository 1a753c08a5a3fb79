/*
 * Maps UserInfo objects to and from the 69-column USER_INFO table, following the greenDAO
 * AbstractDao contract. Several places spell out the same column order: the Properties ordinals,
 * the CREATE TABLE column list, the 1-based positions in both bindValues overloads and the 0-based
 * cursor offsets in both readEntity overloads. Change one and all of them must change together.
 * The uid field is also the row key, stored in _id, and the row id from an insert is written back
 * into the entity. Three list fields pass through converter instances held by the DAO, and each
 * converter is used both when writing and when reading its column.
 */
package com.callelio.mjpd.bean;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * The quoted table name in createTable and dropTable must match this constant, since those
     * methods spell the name out themselves instead of reading it from here.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo, one per column.
    */
    public static class Properties {
        /**
         * The arguments are the ordinal, the Java type, the entity field name, the primary-key
         * flag and the column name. Only this property sets the flag to true. Its column is named
         * _id, which is the name Android's CursorAdapter looks for when a cursor is shown in a
         * list.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "_id");
        /**
         * The ordinal is the column's cursor offset in readEntity and is one less than its bind
         * position in bindValues. For Nickname, ordinal 1 is read at offset + 1 and bound at
         * position 2.
         */
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Gender = new Property(2, int.class, "gender", false, "GENDER");
        public final static Property IsNew = new Property(3, int.class, "isNew", false, "IS_NEW");
        public final static Property Age = new Property(4, int.class, "age", false, "AGE");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property BlurAvatar = new Property(6, String.class, "blurAvatar", false, "BLUR_AVATAR");
        public final static Property Profession = new Property(7, String.class, "profession", false, "PROFESSION");
        public final static Property Bust = new Property(8, String.class, "bust", false, "BUST");
        public final static Property MeetCity = new Property(9, String.class, "meetCity", false, "MEET_CITY");
        public final static Property MeetScene = new Property(10, String.class, "meetScene", false, "MEET_SCENE");
        public final static Property MeetCondition = new Property(11, String.class, "meetCondition", false, "MEET_CONDITION");
        public final static Property Signature = new Property(12, String.class, "signature", false, "SIGNATURE");
        public final static Property Height = new Property(13, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(14, String.class, "weight", false, "WEIGHT");
        public final static Property Longitude = new Property(15, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(16, String.class, "latitude", false, "LATITUDE");
        /**
         * Properties with type int.class map to INTEGER NOT NULL columns and are always bound.
         * String.class properties map to nullable TEXT and are bound only when non-null.
         */
        public final static Property VerifyStatus = new Property(17, int.class, "verifyStatus", false, "VERIFY_STATUS");
        public final static Property PrivacyStatus = new Property(18, int.class, "privacyStatus", false, "PRIVACY_STATUS");
        public final static Property PhotoLookCash = new Property(19, int.class, "photoLookCash", false, "PHOTO_LOOK_CASH");
        public final static Property LocationStatus = new Property(20, int.class, "locationStatus", false, "LOCATION_STATUS");
        public final static Property AccountStatus = new Property(21, int.class, "accountStatus", false, "ACCOUNT_STATUS");
        public final static Property IsVip = new Property(22, int.class, "isVip", false, "IS_VIP");
        /**
         * Besides Uid, this is the only long-typed property. It is bound with bindLong and read
         * back with getLong, so no width is lost; reading it with getInt would cut off values
         * above the int range.
         */
        public final static Property VipExpiredTime = new Property(23, long.class, "vipExpiredTime", false, "VIP_EXPIRED_TIME");
        public final static Property VipExpiredText = new Property(24, String.class, "vipExpiredText", false, "VIP_EXPIRED_TEXT");
        public final static Property LoginLabel = new Property(25, String.class, "loginLabel", false, "LOGIN_LABEL");
        public final static Property UserNewPersonTag = new Property(26, String.class, "userNewPersonTag", false, "USER_NEW_PERSON_TAG");
        public final static Property IsComplete = new Property(27, int.class, "isComplete", false, "IS_COMPLETE");
        public final static Property Adorn = new Property(28, String.class, "adorn", false, "ADORN");
        public final static Property Language = new Property(29, String.class, "language", false, "LANGUAGE");
        public final static Property Marriage = new Property(30, String.class, "marriage", false, "MARRIAGE");
        public final static Property Label = new Property(31, String.class, "label", false, "LABEL");
        public final static Property Temperament = new Property(32, String.class, "temperament", false, "TEMPERAMENT");
        public final static Property Weixin = new Property(33, String.class, "weixin", false, "WEIXIN");
        public final static Property WeixinStatus = new Property(34, int.class, "weixinStatus", false, "WEIXIN_STATUS");
        public final static Property Qq = new Property(35, String.class, "qq", false, "QQ");
        public final static Property QqStatus = new Property(36, int.class, "qqStatus", false, "QQ_STATUS");
        /**
         * Wallet is the only float property and lives in a REAL column. bindValues widens it to
         * double and readEntity narrows it with getFloat. Because the value started out as a
         * float, it comes back with its original value.
         */
        public final static Property Wallet = new Property(37, float.class, "wallet", false, "WALLET");
        public final static Property VirtualCurrency = new Property(38, int.class, "virtualCurrency", false, "VIRTUAL_CURRENCY");
        public final static Property IsTempVip = new Property(39, int.class, "isTempVip", false, "IS_TEMP_VIP");
        public final static Property IsSetPasswd = new Property(40, int.class, "isSetPasswd", false, "IS_SET_PASSWD");
        public final static Property Account = new Property(41, String.class, "account", false, "ACCOUNT");
        public final static Property LoginCityName = new Property(42, String.class, "loginCityName", false, "LOGIN_CITY_NAME");
        public final static Property RegisterTime = new Property(43, String.class, "registerTime", false, "REGISTER_TIME");
        public final static Property VideoPath = new Property(44, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property AccessType = new Property(45, int.class, "accessType", false, "ACCESS_TYPE");
        /**
         * The property type here is String, the stored TEXT form, while the entity holds a
         * List<String>. tagConverter turns one into the other in both directions.
         */
        public final static Property Tag = new Property(46, String.class, "tag", false, "TAG");
        public final static Property Shape = new Property(47, String.class, "shape", false, "SHAPE");
        /**
         * Like Tag, this property is stored as text and held as a List<String>. It goes through
         * characterConverter, a separate instance of the same converter class.
         */
        public final static Property Character = new Property(48, String.class, "character", false, "CHARACTER");
        public final static Property IsVerifyCode = new Property(49, int.class, "isVerifyCode", false, "IS_VERIFY_CODE");
        public final static Property VideoVerifyStatus = new Property(50, int.class, "videoVerifyStatus", false, "VIDEO_VERIFY_STATUS");
        public final static Property LoginStatus = new Property(51, int.class, "loginStatus", false, "LOGIN_STATUS");
        /**
         * The stored form is TEXT. The entity side is a list of UserInfo.MeetCityListBean,
         * converted by meetCityListConverter.
         */
        public final static Property MeetCityList = new Property(52, String.class, "meetCityList", false, "MEET_CITY_LIST");
        public final static Property WealthLevel = new Property(53, int.class, "wealthLevel", false, "WEALTH_LEVEL");
        public final static Property GrowthLevel = new Property(54, int.class, "growthLevel", false, "GROWTH_LEVEL");
        public final static Property Internal = new Property(55, int.class, "internal", false, "INTERNAL");
        public final static Property IsRobot = new Property(56, int.class, "isRobot", false, "IS_ROBOT");
        public final static Property FavorNum = new Property(57, int.class, "favorNum", false, "FAVOR_NUM");
        public final static Property DynamicNum = new Property(58, int.class, "dynamicNum", false, "DYNAMIC_NUM");
        public final static Property BackgroundImage = new Property(59, String.class, "backgroundImage", false, "BACKGROUND_IMAGE");
        public final static Property DateStatus = new Property(60, int.class, "dateStatus", false, "DATE_STATUS");
        public final static Property DetailComplete = new Property(61, int.class, "detailComplete", false, "DETAIL_COMPLETE");
        public final static Property Voice = new Property(62, String.class, "voice", false, "VOICE");
        public final static Property VoiceDuration = new Property(63, int.class, "voiceDuration", false, "VOICE_DURATION");
        public final static Property IsOfficial = new Property(64, int.class, "isOfficial", false, "IS_OFFICIAL");
        public final static Property GoddessStatus = new Property(65, int.class, "goddessStatus", false, "GODDESS_STATUS");
        public final static Property RegisterLabel = new Property(66, String.class, "registerLabel", false, "REGISTER_LABEL");
        public final static Property VideoLookCash = new Property(67, int.class, "videoLookCash", false, "VIDEO_LOOK_CASH");
        /**
         * This is the last property, at ordinal 68, so the table has 69 columns and the highest
         * bind position used in bindValues is 69.
         */
        public final static Property Distance = new Property(68, String.class, "distance", false, "DISTANCE");
    }

    /**
     * The DAO owns this converter and uses it for the TAG column on every write and read. Using
     * the same converter in both directions is what lets the stored text be turned back into the
     * list.
     */
    public final UserInfo.TagConverter tagConverter = new UserInfo.TagConverter();
    /**
     * This is a second TagConverter instance kept just for the CHARACTER column. The two list
     * columns share a converter class but not an object.
     */
    public final UserInfo.TagConverter characterConverter = new UserInfo.TagConverter();
    /**
     * The converter for the MEET_CITY_LIST column, used on the write and read paths alike.
     */
    public final UserInfo.MeetCityConverter meetCityListConverter = new UserInfo.MeetCityConverter();

    /**
     * This constructor passes only the configuration to AbstractDao, with no session attached.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor also hands the DaoSession to the base class, tying the DAO to that session.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement begins "CREATE TABLE IF NOT EXISTS" and does
        // nothing if the table is already there. When it is false, SQLite reports an error for an
        // existing table and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Columns backed by primitive fields are NOT NULL, and String and list fields are nullable
        // TEXT, which matches which fields bindValues always binds. Because _id is INTEGER PRIMARY
        // KEY, SQLite makes it the table's rowid, so the uid bound at insert becomes the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"GENDER\" INTEGER NOT NULL ," + // 2: gender
                "\"IS_NEW\" INTEGER NOT NULL ," + // 3: isNew
                "\"AGE\" INTEGER NOT NULL ," + // 4: age
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"BLUR_AVATAR\" TEXT," + // 6: blurAvatar
                "\"PROFESSION\" TEXT," + // 7: profession
                "\"BUST\" TEXT," + // 8: bust
                "\"MEET_CITY\" TEXT," + // 9: meetCity
                "\"MEET_SCENE\" TEXT," + // 10: meetScene
                "\"MEET_CONDITION\" TEXT," + // 11: meetCondition
                "\"SIGNATURE\" TEXT," + // 12: signature
                "\"HEIGHT\" TEXT," + // 13: height
                "\"WEIGHT\" TEXT," + // 14: weight
                "\"LONGITUDE\" TEXT," + // 15: longitude
                "\"LATITUDE\" TEXT," + // 16: latitude
                "\"VERIFY_STATUS\" INTEGER NOT NULL ," + // 17: verifyStatus
                "\"PRIVACY_STATUS\" INTEGER NOT NULL ," + // 18: privacyStatus
                "\"PHOTO_LOOK_CASH\" INTEGER NOT NULL ," + // 19: photoLookCash
                "\"LOCATION_STATUS\" INTEGER NOT NULL ," + // 20: locationStatus
                "\"ACCOUNT_STATUS\" INTEGER NOT NULL ," + // 21: accountStatus
                "\"IS_VIP\" INTEGER NOT NULL ," + // 22: isVip
                "\"VIP_EXPIRED_TIME\" INTEGER NOT NULL ," + // 23: vipExpiredTime
                "\"VIP_EXPIRED_TEXT\" TEXT," + // 24: vipExpiredText
                "\"LOGIN_LABEL\" TEXT," + // 25: loginLabel
                "\"USER_NEW_PERSON_TAG\" TEXT," + // 26: userNewPersonTag
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 27: isComplete
                "\"ADORN\" TEXT," + // 28: adorn
                "\"LANGUAGE\" TEXT," + // 29: language
                "\"MARRIAGE\" TEXT," + // 30: marriage
                "\"LABEL\" TEXT," + // 31: label
                "\"TEMPERAMENT\" TEXT," + // 32: temperament
                "\"WEIXIN\" TEXT," + // 33: weixin
                "\"WEIXIN_STATUS\" INTEGER NOT NULL ," + // 34: weixinStatus
                "\"QQ\" TEXT," + // 35: qq
                "\"QQ_STATUS\" INTEGER NOT NULL ," + // 36: qqStatus
                "\"WALLET\" REAL NOT NULL ," + // 37: wallet
                "\"VIRTUAL_CURRENCY\" INTEGER NOT NULL ," + // 38: virtualCurrency
                "\"IS_TEMP_VIP\" INTEGER NOT NULL ," + // 39: isTempVip
                "\"IS_SET_PASSWD\" INTEGER NOT NULL ," + // 40: isSetPasswd
                "\"ACCOUNT\" TEXT," + // 41: account
                "\"LOGIN_CITY_NAME\" TEXT," + // 42: loginCityName
                "\"REGISTER_TIME\" TEXT," + // 43: registerTime
                "\"VIDEO_PATH\" TEXT," + // 44: videoPath
                "\"ACCESS_TYPE\" INTEGER NOT NULL ," + // 45: accessType
                "\"TAG\" TEXT," + // 46: tag
                "\"SHAPE\" TEXT," + // 47: shape
                "\"CHARACTER\" TEXT," + // 48: character
                "\"IS_VERIFY_CODE\" INTEGER NOT NULL ," + // 49: isVerifyCode
                "\"VIDEO_VERIFY_STATUS\" INTEGER NOT NULL ," + // 50: videoVerifyStatus
                "\"LOGIN_STATUS\" INTEGER NOT NULL ," + // 51: loginStatus
                "\"MEET_CITY_LIST\" TEXT," + // 52: meetCityList
                "\"WEALTH_LEVEL\" INTEGER NOT NULL ," + // 53: wealthLevel
                "\"GROWTH_LEVEL\" INTEGER NOT NULL ," + // 54: growthLevel
                "\"INTERNAL\" INTEGER NOT NULL ," + // 55: internal
                "\"IS_ROBOT\" INTEGER NOT NULL ," + // 56: isRobot
                "\"FAVOR_NUM\" INTEGER NOT NULL ," + // 57: favorNum
                "\"DYNAMIC_NUM\" INTEGER NOT NULL ," + // 58: dynamicNum
                "\"BACKGROUND_IMAGE\" TEXT," + // 59: backgroundImage
                "\"DATE_STATUS\" INTEGER NOT NULL ," + // 60: dateStatus
                "\"DETAIL_COMPLETE\" INTEGER NOT NULL ," + // 61: detailComplete
                "\"VOICE\" TEXT," + // 62: voice
                "\"VOICE_DURATION\" INTEGER NOT NULL ," + // 63: voiceDuration
                "\"IS_OFFICIAL\" INTEGER NOT NULL ," + // 64: isOfficial
                "\"GODDESS_STATUS\" INTEGER NOT NULL ," + // 65: goddessStatus
                "\"REGISTER_LABEL\" TEXT," + // 66: registerLabel
                "\"VIDEO_LOOK_CASH\" INTEGER NOT NULL ," + // 67: videoLookCash
                "\"DISTANCE\" TEXT);"); // 68: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds "DROP TABLE IF EXISTS" and quietly skips a missing table.
        // With false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into the statement's parameters 1 through 69, in column
     * order. Each position is the field's Properties ordinal plus one.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing comes first because null reference fields are skipped rather than bound. If the
        // previous row's bindings were left in place, a skipped slot would keep that row's value
        // and write it into this row instead of NULL.
        stmt.clearBindings();
 
        // Uid is a primitive long, so it is always bound. Every insert therefore supplies an
        // explicit _id rather than letting SQLite choose one.
        stmt.bindLong(1, entity.getUid());
 
        String nickname = entity.getNickname();
        // When nickname is null, position 2 stays cleared and SQLite stores NULL. readEntity's
        // isNull check turns that back into null. This pattern repeats for each String field
        // below.
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        // These int fields are bound with bindLong, which widens them without changing the value.
        // Their NOT NULL columns always get a value this way.
        stmt.bindLong(3, entity.getGender());
        stmt.bindLong(4, entity.getIsNew());
        stmt.bindLong(5, entity.getAge());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        String blurAvatar = entity.getBlurAvatar();
        if (blurAvatar != null) {
            stmt.bindString(7, blurAvatar);
        }
 
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(8, profession);
        }
 
        String bust = entity.getBust();
        if (bust != null) {
            stmt.bindString(9, bust);
        }
 
        String meetCity = entity.getMeetCity();
        if (meetCity != null) {
            stmt.bindString(10, meetCity);
        }
 
        String meetScene = entity.getMeetScene();
        if (meetScene != null) {
            stmt.bindString(11, meetScene);
        }
 
        String meetCondition = entity.getMeetCondition();
        if (meetCondition != null) {
            stmt.bindString(12, meetCondition);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(13, signature);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(14, height);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(15, weight);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(16, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(17, latitude);
        }
        // From here to position 24 the fields are primitives bound without checks. VerifyStatus,
        // ordinal 17, goes to position 18.
        stmt.bindLong(18, entity.getVerifyStatus());
        stmt.bindLong(19, entity.getPrivacyStatus());
        stmt.bindLong(20, entity.getPhotoLookCash());
        stmt.bindLong(21, entity.getLocationStatus());
        stmt.bindLong(22, entity.getAccountStatus());
        stmt.bindLong(23, entity.getIsVip());
        // This long field is bound directly at position 24, keeping its full 64-bit value.
        stmt.bindLong(24, entity.getVipExpiredTime());
 
        String vipExpiredText = entity.getVipExpiredText();
        if (vipExpiredText != null) {
            stmt.bindString(25, vipExpiredText);
        }
 
        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(26, loginLabel);
        }
 
        String userNewPersonTag = entity.getUserNewPersonTag();
        if (userNewPersonTag != null) {
            stmt.bindString(27, userNewPersonTag);
        }
        stmt.bindLong(28, entity.getIsComplete());
 
        String adorn = entity.getAdorn();
        if (adorn != null) {
            stmt.bindString(29, adorn);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(30, language);
        }
 
        String marriage = entity.getMarriage();
        if (marriage != null) {
            stmt.bindString(31, marriage);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(32, label);
        }
 
        String temperament = entity.getTemperament();
        if (temperament != null) {
            stmt.bindString(33, temperament);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(34, weixin);
        }
        stmt.bindLong(35, entity.getWeixinStatus());
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(36, qq);
        }
        stmt.bindLong(37, entity.getQqStatus());
        // The float wallet is widened to double for the REAL column at position 38. This is the
        // only bindDouble call.
        stmt.bindDouble(38, entity.getWallet());
        stmt.bindLong(39, entity.getVirtualCurrency());
        stmt.bindLong(40, entity.getIsTempVip());
        stmt.bindLong(41, entity.getIsSetPasswd());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(42, account);
        }
 
        String loginCityName = entity.getLoginCityName();
        if (loginCityName != null) {
            stmt.bindString(43, loginCityName);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(44, registerTime);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(45, videoPath);
        }
        stmt.bindLong(46, entity.getAccessType());
 
        // The tag list is read from the entity before conversion so that a null list can be caught
        // first.
        List<String> tag = entity.getTag();
        if (tag != null) {
            // The converter only sees non-null lists. A null list leaves position 47 as NULL. An
            // empty list is not null, so it still goes through the converter and is stored as
            // whatever text that produces.
            stmt.bindString(47, tagConverter.convertToDatabaseValue(tag));
        }
 
        String shape = entity.getShape();
        if (shape != null) {
            stmt.bindString(48, shape);
        }
 
        List<String> character = entity.getCharacter();
        if (character != null) {
            // characterConverter handles position 49, even though it is the same class that
            // tagConverter uses for position 47.
            stmt.bindString(49, characterConverter.convertToDatabaseValue(character));
        }
        stmt.bindLong(50, entity.getIsVerifyCode());
        stmt.bindLong(51, entity.getVideoVerifyStatus());
        stmt.bindLong(52, entity.getLoginStatus());
 
        List<UserInfo.MeetCityListBean> meetCityList = entity.getMeetCityList();
        if (meetCityList != null) {
            // The list of UserInfo.MeetCityListBean is turned into text before binding at position
            // 53. A null list skips conversion and leaves NULL.
            stmt.bindString(53, meetCityListConverter.convertToDatabaseValue(meetCityList));
        }
        stmt.bindLong(54, entity.getWealthLevel());
        stmt.bindLong(55, entity.getGrowthLevel());
        stmt.bindLong(56, entity.getInternal());
        stmt.bindLong(57, entity.getIsRobot());
        stmt.bindLong(58, entity.getFavorNum());
        stmt.bindLong(59, entity.getDynamicNum());
 
        String backgroundImage = entity.getBackgroundImage();
        if (backgroundImage != null) {
            stmt.bindString(60, backgroundImage);
        }
        stmt.bindLong(61, entity.getDateStatus());
        stmt.bindLong(62, entity.getDetailComplete());
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(63, voice);
        }
        stmt.bindLong(64, entity.getVoiceDuration());
        stmt.bindLong(65, entity.getIsOfficial());
        stmt.bindLong(66, entity.getGoddessStatus());
 
        String registerLabel = entity.getRegisterLabel();
        if (registerLabel != null) {
            stmt.bindString(67, registerLabel);
        }
        stmt.bindLong(68, entity.getVideoLookCash());
 
        String distance = entity.getDistance();
        if (distance != null) {
            // Distance at position 69 is the last parameter. Any column added to the table needs a
            // position after it here and in the other overload.
            stmt.bindString(69, distance);
        }
    }

    /**
     * This overload takes Android's SQLiteStatement directly and binds the same fields at the same
     * positions as the DatabaseStatement overload. Both must change together, or the two write
     * paths will store different rows for the same entity.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // The reason to clear here is the same as in the other overload: null fields are skipped,
        // so old bindings must not survive into this row.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getUid());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        stmt.bindLong(3, entity.getGender());
        stmt.bindLong(4, entity.getIsNew());
        stmt.bindLong(5, entity.getAge());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        String blurAvatar = entity.getBlurAvatar();
        if (blurAvatar != null) {
            stmt.bindString(7, blurAvatar);
        }
 
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(8, profession);
        }
 
        String bust = entity.getBust();
        if (bust != null) {
            stmt.bindString(9, bust);
        }
 
        String meetCity = entity.getMeetCity();
        if (meetCity != null) {
            stmt.bindString(10, meetCity);
        }
 
        String meetScene = entity.getMeetScene();
        if (meetScene != null) {
            stmt.bindString(11, meetScene);
        }
 
        String meetCondition = entity.getMeetCondition();
        if (meetCondition != null) {
            stmt.bindString(12, meetCondition);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(13, signature);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(14, height);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(15, weight);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(16, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(17, latitude);
        }
        stmt.bindLong(18, entity.getVerifyStatus());
        stmt.bindLong(19, entity.getPrivacyStatus());
        stmt.bindLong(20, entity.getPhotoLookCash());
        stmt.bindLong(21, entity.getLocationStatus());
        stmt.bindLong(22, entity.getAccountStatus());
        stmt.bindLong(23, entity.getIsVip());
        stmt.bindLong(24, entity.getVipExpiredTime());
 
        String vipExpiredText = entity.getVipExpiredText();
        if (vipExpiredText != null) {
            stmt.bindString(25, vipExpiredText);
        }
 
        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(26, loginLabel);
        }
 
        String userNewPersonTag = entity.getUserNewPersonTag();
        if (userNewPersonTag != null) {
            stmt.bindString(27, userNewPersonTag);
        }
        stmt.bindLong(28, entity.getIsComplete());
 
        String adorn = entity.getAdorn();
        if (adorn != null) {
            stmt.bindString(29, adorn);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(30, language);
        }
 
        String marriage = entity.getMarriage();
        if (marriage != null) {
            stmt.bindString(31, marriage);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(32, label);
        }
 
        String temperament = entity.getTemperament();
        if (temperament != null) {
            stmt.bindString(33, temperament);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(34, weixin);
        }
        stmt.bindLong(35, entity.getWeixinStatus());
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(36, qq);
        }
        stmt.bindLong(37, entity.getQqStatus());
        // The float is again widened to double for the REAL column. Reading back with getFloat
        // restores the original float.
        stmt.bindDouble(38, entity.getWallet());
        stmt.bindLong(39, entity.getVirtualCurrency());
        stmt.bindLong(40, entity.getIsTempVip());
        stmt.bindLong(41, entity.getIsSetPasswd());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(42, account);
        }
 
        String loginCityName = entity.getLoginCityName();
        if (loginCityName != null) {
            stmt.bindString(43, loginCityName);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(44, registerTime);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(45, videoPath);
        }
        stmt.bindLong(46, entity.getAccessType());
 
        List<String> tag = entity.getTag();
        if (tag != null) {
            // The null check keeps the converter from being called with a null list. The TAG
            // column then stays NULL, and readEntity reads it back as a null list.
            stmt.bindString(47, tagConverter.convertToDatabaseValue(tag));
        }
 
        String shape = entity.getShape();
        if (shape != null) {
            stmt.bindString(48, shape);
        }
 
        List<String> character = entity.getCharacter();
        if (character != null) {
            stmt.bindString(49, characterConverter.convertToDatabaseValue(character));
        }
        stmt.bindLong(50, entity.getIsVerifyCode());
        stmt.bindLong(51, entity.getVideoVerifyStatus());
        stmt.bindLong(52, entity.getLoginStatus());
 
        List<UserInfo.MeetCityListBean> meetCityList = entity.getMeetCityList();
        if (meetCityList != null) {
            // This keeps the same null-skip rule as the other overload for the meet-city list at
            // position 53.
            stmt.bindString(53, meetCityListConverter.convertToDatabaseValue(meetCityList));
        }
        stmt.bindLong(54, entity.getWealthLevel());
        stmt.bindLong(55, entity.getGrowthLevel());
        stmt.bindLong(56, entity.getInternal());
        stmt.bindLong(57, entity.getIsRobot());
        stmt.bindLong(58, entity.getFavorNum());
        stmt.bindLong(59, entity.getDynamicNum());
 
        String backgroundImage = entity.getBackgroundImage();
        if (backgroundImage != null) {
            stmt.bindString(60, backgroundImage);
        }
        stmt.bindLong(61, entity.getDateStatus());
        stmt.bindLong(62, entity.getDetailComplete());
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(63, voice);
        }
        stmt.bindLong(64, entity.getVoiceDuration());
        stmt.bindLong(65, entity.getIsOfficial());
        stmt.bindLong(66, entity.getGoddessStatus());
 
        String registerLabel = entity.getRegisterLabel();
        if (registerLabel != null) {
            stmt.bindString(67, registerLabel);
        }
        stmt.bindLong(68, entity.getVideoLookCash());
 
        String distance = entity.getDistance();
        if (distance != null) {
            // The final parameter here is also position 69, matching the other overload and the
            // 69-column table.
            stmt.bindString(69, distance);
        }
    }

    /**
     * Reads the key from the first of this entity's columns. The offset lets the same code read an
     * entity whose columns begin part-way through a wider row; with offset 0 this is the cursor's
     * first column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 69 column values to the constructor, in column order.
        // For example, with offset 0, a NULL in the TAG column at position 46 skips tagConverter
        // and passes a null list. Nullable TEXT columns are checked with isNull so that nulls stay
        // null and converters never receive one. INTEGER and REAL columns are read without checks,
        // because the NOT NULL schema guarantees a value.
        UserInfo entity = new UserInfo( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.getInt(offset + 2), // gender
            cursor.getInt(offset + 3), // isNew
            cursor.getInt(offset + 4), // age
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // blurAvatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // profession
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bust
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // meetCity
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // meetScene
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // meetCondition
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // signature
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // height
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // weight
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // longitude
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // latitude
            cursor.getInt(offset + 17), // verifyStatus
            cursor.getInt(offset + 18), // privacyStatus
            cursor.getInt(offset + 19), // photoLookCash
            cursor.getInt(offset + 20), // locationStatus
            cursor.getInt(offset + 21), // accountStatus
            cursor.getInt(offset + 22), // isVip
            cursor.getLong(offset + 23), // vipExpiredTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // vipExpiredText
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // loginLabel
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // userNewPersonTag
            cursor.getInt(offset + 27), // isComplete
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // adorn
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // language
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // marriage
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // label
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // temperament
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // weixin
            cursor.getInt(offset + 34), // weixinStatus
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // qq
            cursor.getInt(offset + 36), // qqStatus
            cursor.getFloat(offset + 37), // wallet
            cursor.getInt(offset + 38), // virtualCurrency
            cursor.getInt(offset + 39), // isTempVip
            cursor.getInt(offset + 40), // isSetPasswd
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // account
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // loginCityName
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // registerTime
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // videoPath
            cursor.getInt(offset + 45), // accessType
            cursor.isNull(offset + 46) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 46)), // tag
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // shape
            cursor.isNull(offset + 48) ? null : characterConverter.convertToEntityProperty(cursor.getString(offset + 48)), // character
            cursor.getInt(offset + 49), // isVerifyCode
            cursor.getInt(offset + 50), // videoVerifyStatus
            cursor.getInt(offset + 51), // loginStatus
            cursor.isNull(offset + 52) ? null : meetCityListConverter.convertToEntityProperty(cursor.getString(offset + 52)), // meetCityList
            cursor.getInt(offset + 53), // wealthLevel
            cursor.getInt(offset + 54), // growthLevel
            cursor.getInt(offset + 55), // internal
            cursor.getInt(offset + 56), // isRobot
            cursor.getInt(offset + 57), // favorNum
            cursor.getInt(offset + 58), // dynamicNum
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // backgroundImage
            cursor.getInt(offset + 60), // dateStatus
            cursor.getInt(offset + 61), // detailComplete
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // voice
            cursor.getInt(offset + 63), // voiceDuration
            cursor.getInt(offset + 64), // isOfficial
            cursor.getInt(offset + 65), // goddessStatus
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // registerLabel
            cursor.getInt(offset + 67), // videoLookCash
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68) // distance
        );
        // The returned entity is a new object filled only from this cursor row.
        return entity;
    }
     
    /**
     * Fills an existing entity in place through its setters, with the same offsets as the
     * constructor version. Every field is overwritten, including setting nulls for NULL columns,
     * so no old value survives a refresh.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // The key is set from offset + 0, the same column readKey reads.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.getInt(offset + 2));
        entity.setIsNew(cursor.getInt(offset + 3));
        entity.setAge(cursor.getInt(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBlurAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProfession(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBust(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMeetCity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMeetScene(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMeetCondition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSignature(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeight(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWeight(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLongitude(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLatitude(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVerifyStatus(cursor.getInt(offset + 17));
        entity.setPrivacyStatus(cursor.getInt(offset + 18));
        entity.setPhotoLookCash(cursor.getInt(offset + 19));
        entity.setLocationStatus(cursor.getInt(offset + 20));
        entity.setAccountStatus(cursor.getInt(offset + 21));
        entity.setIsVip(cursor.getInt(offset + 22));
        entity.setVipExpiredTime(cursor.getLong(offset + 23));
        entity.setVipExpiredText(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLoginLabel(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUserNewPersonTag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsComplete(cursor.getInt(offset + 27));
        entity.setAdorn(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLanguage(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMarriage(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLabel(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTemperament(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setWeixin(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setWeixinStatus(cursor.getInt(offset + 34));
        entity.setQq(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setQqStatus(cursor.getInt(offset + 36));
        // This reads the REAL column back as a float, undoing the widening done by bindDouble when
        // the row was written.
        entity.setWallet(cursor.getFloat(offset + 37));
        entity.setVirtualCurrency(cursor.getInt(offset + 38));
        entity.setIsTempVip(cursor.getInt(offset + 39));
        entity.setIsSetPasswd(cursor.getInt(offset + 40));
        entity.setAccount(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setLoginCityName(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setRegisterTime(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setVideoPath(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setAccessType(cursor.getInt(offset + 45));
        // As in the constructor path, tagConverter is used only for non-NULL text. A NULL column
        // sets the tag list to null.
        entity.setTag(cursor.isNull(offset + 46) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 46)));
        entity.setShape(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setCharacter(cursor.isNull(offset + 48) ? null : characterConverter.convertToEntityProperty(cursor.getString(offset + 48)));
        entity.setIsVerifyCode(cursor.getInt(offset + 49));
        entity.setVideoVerifyStatus(cursor.getInt(offset + 50));
        entity.setLoginStatus(cursor.getInt(offset + 51));
        // The meet-city text is turned back into a list of UserInfo.MeetCityListBean by the same
        // converter instance that wrote it.
        entity.setMeetCityList(cursor.isNull(offset + 52) ? null : meetCityListConverter.convertToEntityProperty(cursor.getString(offset + 52)));
        entity.setWealthLevel(cursor.getInt(offset + 53));
        entity.setGrowthLevel(cursor.getInt(offset + 54));
        entity.setInternal(cursor.getInt(offset + 55));
        entity.setIsRobot(cursor.getInt(offset + 56));
        entity.setFavorNum(cursor.getInt(offset + 57));
        entity.setDynamicNum(cursor.getInt(offset + 58));
        entity.setBackgroundImage(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setDateStatus(cursor.getInt(offset + 60));
        entity.setDetailComplete(cursor.getInt(offset + 61));
        entity.setVoice(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setVoiceDuration(cursor.getInt(offset + 63));
        entity.setIsOfficial(cursor.getInt(offset + 64));
        entity.setGoddessStatus(cursor.getInt(offset + 65));
        entity.setRegisterLabel(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setVideoLookCash(cursor.getInt(offset + 67));
        // Offset + 68 is the last column, matching position 69 in bindValues and ordinal 68 in
        // Properties.
        entity.setDistance(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
     }
    
    /**
     * Stores the row id from the insert into uid and returns it as the key. Because _id is INTEGER
     * PRIMARY KEY, the row id equals the uid that was bound. For an entity inserted with uid 42,
     * rowId is 42 and the value stays the same.
     */
    @Override
    public final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key. Any other entity gives its boxed uid, which cannot be null
     * because the field is a primitive long.
     */
    @Override
    public Long getKey(UserInfo entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException. Because uid is a primitive long, a UserInfo
     * always holds some key value, so there is no separate "no key yet" state for this method to
     * report.
     */
    @Override    
    public boolean hasKey(UserInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Always returns true, so UserInfo objects are treated as changeable after loading. The
     * setter-based readEntity overload depends on that.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
