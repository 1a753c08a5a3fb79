/*
 * Maps PhotoInfo objects to the PHOTO_INFO SQLite table for greenDAO. Properties gives each field
 * a column index and name, the static schema methods create or drop the table, the bind methods
 * copy an entity into a prepared statement, and the read methods rebuild an entity from a cursor
 * row. All of these share one column order: Properties index n, the n-th column in createTable,
 * bind slot n + 1 and cursor position offset + n must refer to the same field. photoId is the
 * primary key, and after an insert it is overwritten with the row id.
 */
package com.callelio.mjpd.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * The key type is Long, matching photoId stored in the _id column.
 */
@SuppressWarnings("unchecked")
public class PhotoInfoDao extends AbstractDao<PhotoInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PHOTO_INFO";

    /**
     * Both constructors only hand their arguments to AbstractDao; no state is kept in this class.
     */
    public PhotoInfoDao(DaoConfig config) {
        super(config);
    }

    public PhotoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Properties of entity PhotoInfo.*/
    public static class Properties {
        /**
         * photoId is the only property marked as primary key (fourth argument true) and maps to
         * _id; the first argument is the column index that the read methods add to offset.
         */
        public final static Property PhotoId = new Property(0, long.class, "photoId", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Fire = new Property(2, int.class, "fire", false, "FIRE");
        public final static Property FileType = new Property(3, String.class, "fileType", false, "FILE_TYPE");
        public final static Property ImgBlurUrl = new Property(4, String.class, "imgBlurUrl", false, "IMG_BLUR_URL");
        public final static Property ImgNarrowUrl = new Property(5, String.class, "imgNarrowUrl", false, "IMG_NARROW_URL");
        public final static Property IsShow = new Property(6, int.class, "isShow", false, "IS_SHOW");
        public final static Property Sort = new Property(7, String.class, "sort", false, "SORT");
        public final static Property UpdateTime = new Property(8, int.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(9, int.class, "createTime", false, "CREATE_TIME");
        public final static Property MySelf = new Property(10, int.class, "mySelf", false, "MY_SELF");
        public final static Property Host = new Property(11, String.class, "host", false, "HOST");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property IsLook = new Property(13, int.class, "isLook", false, "IS_LOOK");
        public final static Property ReviewStatus = new Property(14, int.class, "reviewStatus", false, "REVIEW_STATUS");
        public final static Property IsHead = new Property(15, int.class, "isHead", false, "IS_HEAD");
        /**
         * IsAvatar is index 16 and IsAdd 17, the reverse of PhotoInfo's Parcel order; each mapping
         * is consistent within itself, so neither order may be changed on one side only.
         */
        public final static Property IsAvatar = new Property(16, int.class, "isAvatar", false, "IS_AVATAR");
        public final static Property IsAdd = new Property(17, int.class, "isAdd", false, "IS_ADD");
    };


    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PHOTO_INFO", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive int and long fields become NOT NULL INTEGER columns and String fields become
        // nullable TEXT, which is why the bind methods skip null strings and the read methods test
        // isNull only for strings.
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: photoId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"FIRE\" INTEGER NOT NULL ," + // 2: fire
                "\"FILE_TYPE\" TEXT," + // 3: fileType
                "\"IMG_BLUR_URL\" TEXT," + // 4: imgBlurUrl
                "\"IMG_NARROW_URL\" TEXT," + // 5: imgNarrowUrl
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 6: isShow
                "\"SORT\" TEXT," + // 7: sort
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 9: createTime
                "\"MY_SELF\" INTEGER NOT NULL ," + // 10: mySelf
                "\"HOST\" TEXT," + // 11: host
                "\"URL\" TEXT," + // 12: url
                "\"IS_LOOK\" INTEGER NOT NULL ," + // 13: isLook
                "\"REVIEW_STATUS\" INTEGER NOT NULL ," + // 14: reviewStatus
                "\"IS_HEAD\" INTEGER NOT NULL ," + // 15: isHead
                "\"IS_AVATAR\" INTEGER NOT NULL ," + // 16: isAvatar
                "\"IS_ADD\" INTEGER NOT NULL );"); // 17: isAdd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is not there raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritDoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, PhotoInfo entity) {
        // Clearing first matters because null strings are skipped below: without it a reused
        // statement would keep the previous entity's string in that slot instead of binding NULL.
        stmt.clearBindings();
        // Bind slots are 1-based, so slot n + 1 carries the column with Properties index n;
        // photoId goes to _id in slot 1.
        stmt.bindLong(1, entity.getPhotoId());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getFire());
 
        String fileType = entity.getFileType();
        // A null fileType leaves slot 4 unbound, which after clearBindings stores SQL NULL; the
        // same holds for the other string slots.
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
 
        String imgBlurUrl = entity.getImgBlurUrl();
        if (imgBlurUrl != null) {
            stmt.bindString(5, imgBlurUrl);
        }
 
        String imgNarrowUrl = entity.getImgNarrowUrl();
        if (imgNarrowUrl != null) {
            stmt.bindString(6, imgNarrowUrl);
        }
        stmt.bindLong(7, entity.getIsShow());
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(8, sort);
        }
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getMySelf());
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(12, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
        stmt.bindLong(14, entity.getIsLook());
        stmt.bindLong(15, entity.getReviewStatus());
        stmt.bindLong(16, entity.getIsHead());
        // Slot 17 is isAvatar and slot 18 is isAdd, matching columns 16 and 17 in createTable.
        stmt.bindLong(17, entity.getIsAvatar());
        stmt.bindLong(18, entity.getIsAdd());
    }

    /**
     * Same binding as the DatabaseStatement version but on Android's SQLiteStatement; the two must
     * be edited together so both paths write identical rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PhotoInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPhotoId());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getFire());
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
 
        String imgBlurUrl = entity.getImgBlurUrl();
        if (imgBlurUrl != null) {
            stmt.bindString(5, imgBlurUrl);
        }
 
        String imgNarrowUrl = entity.getImgNarrowUrl();
        if (imgNarrowUrl != null) {
            stmt.bindString(6, imgNarrowUrl);
        }
        stmt.bindLong(7, entity.getIsShow());
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(8, sort);
        }
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getMySelf());
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(12, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
        stmt.bindLong(14, entity.getIsLook());
        stmt.bindLong(15, entity.getReviewStatus());
        stmt.bindLong(16, entity.getIsHead());
        stmt.bindLong(17, entity.getIsAvatar());
        stmt.bindLong(18, entity.getIsAdd());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's columns because photoId has index 0; offset
        // shifts every read when those columns do not start at cursor column 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritDoc */
    @Override
    public PhotoInfo readEntity(Cursor cursor, int offset) {
        // Passes columns 0 to 17 positionally to PhotoInfo's 18-argument constructor; TEXT columns
        // become null when SQL NULL, while INTEGER columns are read directly because they are NOT
        // NULL.
        PhotoInfo entity = new PhotoInfo( //
            cursor.getLong(offset + 0), // photoId
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // fire
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgBlurUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imgNarrowUrl
            cursor.getInt(offset + 6), // isShow
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sort
            cursor.getInt(offset + 8), // updateTime
            cursor.getInt(offset + 9), // createTime
            cursor.getInt(offset + 10), // mySelf
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // host
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
            cursor.getInt(offset + 13), // isLook
            cursor.getInt(offset + 14), // reviewStatus
            cursor.getInt(offset + 15), // isHead
            cursor.getInt(offset + 16), // isAvatar
            cursor.getInt(offset + 17) // isAdd
        );
        return entity;
    }
     
    /** @inheritDoc */
    @Override
    public void readEntity(Cursor cursor, PhotoInfo entity, int offset) {
        // Refills an existing object instead of creating one, setting every field including the
        // key, so no earlier value survives.
        entity.setPhotoId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setFire(cursor.getInt(offset + 2));
        entity.setFileType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgBlurUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImgNarrowUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsShow(cursor.getInt(offset + 6));
        entity.setSort(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.getInt(offset + 9));
        entity.setMySelf(cursor.getInt(offset + 10));
        entity.setHost(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsLook(cursor.getInt(offset + 13));
        entity.setReviewStatus(cursor.getInt(offset + 14));
        entity.setIsHead(cursor.getInt(offset + 15));
        entity.setIsAvatar(cursor.getInt(offset + 16));
        entity.setIsAdd(cursor.getInt(offset + 17));
    }
     
    /** @inheritDoc */
    @Override
    public final Long updateKeyAfterInsert(PhotoInfo entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is SQLite's row id, so copying rowId into
        // photoId keeps the object and its row in agreement after an insert.
        entity.setPhotoId(rowId);
        return rowId;
    }
    
    /** @inheritDoc */
    @Override
    public Long getKey(PhotoInfo entity) {
        // Returns null only for a null entity; otherwise a boxed photoId, which is 0 when the key
        // was never set because the field is a primitive long.
        if(entity != null) {
            return entity.getPhotoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhotoInfo entity) {
        // Always throws; a primitive long key has no null value to mark a missing key, so any
        // caller using this check gets UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritDoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
    
}
