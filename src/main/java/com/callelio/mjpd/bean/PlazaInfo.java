/*
 * A plaza post: its type and id, text content, image URLs, like and comment lists with their
 * counts and statuses, a creation time, and a meeting block with city, date, time name and apply
 * counts. Most values have getters only; likeStatus and commentStatus also have setters. The
 * stored counts likeNum and commentNum are separate from the sizes of likeList and commentList.
 * Nothing here keeps them equal, so changing a status through its setter leaves every count as it
 * was.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PlazaInfo implements Serializable {
    public int type;
    /**
     * Entries are LikeListBean, each carrying avatar, nickname, long uid and gender.
     */
    public List<LikeListBean> likeList;
    public int plazaId;
    public int likeStatus;
    public int likeNum;
    public int commentStatus;
    public int commentNum;
    public int isComment;
    public List<String> imgList;
    /**
     * Each CommentListBean entry carries its own two user records besides its text.
     */
    public List<CommentListBean> commentList;
    public String content;
    public String meetCityName;
    /**
     * createTime and meetDate are longs returned unchanged.
     */
    public long createTime;
    /**
     * ptype is a separate int from type, read through getPtype.
     */
    public int ptype;
    public String typeName;
    public long meetDate;
    public String meetTimeName;
    public int applyStatus;
    public int isApply;
    public int applyNum;

    public int getType() {
        return type;
    }

    public List<LikeListBean> getLikeList() {
        return likeList;
    }

    public int getPlazaId() {
        return plazaId;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getIsComment() {
        return isComment;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public String getMeetCityName() {
        return meetCityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPtype() {
        return ptype;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getMeetDate() {
        return meetDate;
    }

    public String getMeetTimeName() {
        return meetTimeName;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public int getIsApply() {
        return isApply;
    }

    public int getApplyNum() {
        return applyNum;
    }
}
