/*
 * Integer codes for custom attachment types and for the categories and actions carried inside
 * them.
 */
package com.callelio.mjpd.message.chat.attachment;

public interface CustomAttachmentType {
    /**
     * These first values go under the parser's type key; a new one must also be added to the
     * parser's switch, or it parses as a system message.
     */
    int Guess = 1;

    int SnapChat = 2;

    int Sticker = 3;

    int RTS = 4;

    int account = 5;

    /**
     * card is 7 and play is 6; only the value counts, not the order of declaration.
     */
    int card = 7;

    int play = 6;

    /**
     * No two constants in this interface share a value, so keep any new code unique across all
     * groups.
     */
    int TYPE_INCOME = 101;

    int ACTION_TYPE_LOOK_ABLUM = 10101;
    int ACTION_TYPE_LOOK_PIC = 10102;
    int ACTION_TYPE_WITHDRAW_BALANCE = 10104;
    int ACTION_TYPE_WITHDRAW_COIN = 10105;
    int ACTION_TYPE_WITHDRAW_REJECTED = 10106;
    int ACTION_TYPE_LOOK_VIDEO = 10107;

    int TYPE_APPLY = 102;
    int ACTION_TYPE_LOOK_APPLIED = 10201;
    /** 申请通过*/
    int ACTION_TYPE_LOOK_APPLIED_ALLOW = 10202;
    /** 申请拒绝*/
    int ACTION_TYPE_LOOK_APPLIED_REJECT = 10203;
    /** 申请通过*/
    int ACTION_TYPE_LOOK_APPLY_ALLOWED = 10204;
    /** 申请拒绝*/
    int ACTION_TYPE_LOOK_APPLY_REJECTED = 10205;

    int TYPE_BROADCAST = 103;

    int ACTION_TYPE_BROADCAST_RECEIVE = 10301;
    int ACTION_TYPE_BROADCAST_PRAISED = 10302;
    int ACTION_TYPE_BROADCAST_ENROLL = 10303;
    int ACTION_TYPE_BROADCAST_COMMENTED = 10306;
    /** 接受回复*/
    int ACTION_TYPE_BROADCAST_REPLIED = 10304;

    int TYPE_MICROPHONE = 104;

    int ACTION_TYPE_MICROPHONE_OPEN = 10401;
    int ACTION_TYPE_MICROPHONE_BROKEN = 10402;
    int ACTION_TYPE_MICROPHONE_AUTO = 10403;


    int TYPE_APPRAISE = 105;
    int ACTION_TYPE_INVITE_APPRAISE = 10501;

    int ACTION_TYPE_RECEIVE_APPRAISE = 10502;

    int ACTION_TYPE_RECEIVE_APPRAISE_APPEALED = 10503;

    int TYPE_FOREST = 106;

    int ACTION_TYPE_SYSTEM_INVITATION_CODE = 10602;
    int ACTION_TYPE_SYSTEM_MESSAGE_MEMBER_EXPIRE = 10603;
    int ACTION_TYPE_SYSTEM_VERIFICATION2 = 10605;

    int TYPE_ACCOUNT = 107;
    /**
     * Placement under a category is only grouping: this code is 10103 although TYPE_ACCOUNT is
     * 107, and ACTION_TYPE_DYNAMIC_RECEIVE below is 10307 under TYPE_PRAISE 108.
     */
    int ACTION_TYPE_LOOK_ACCOUNT = 10103;

    int TYPE_PRAISE = 108;

    int ACTION_TYPE_DYNAMIC_RECEIVE = 10307;
    int ACTION_TYPE_DYNAMIC_PRAISE = 10801;
    int ACTION_TYPE_DYNAMIC_COMMENTED = 10802;
    int ACTION_TYPE_DYNAMIC_REPLIED = 10803;

    int TYPE_COMMENT = 109;

    int TYPE_SIGN_UP = 110;

    int TYPE_LIKE = 111;
    /** 获得点赞*/
    int ACTION_TYPE_LIKE = 10901;

    /** 系统消息*/
    int ACTION_TYPE_SYSTEM_REPORT = 10606;
    int ACTION_TYPE_SYSTEM_PLAY_RECEIVE = 11001;
    int ACTION_TYPE_SYSTEM_PLAY_PUBLISH_REJECTION = 11002;
    int ACTION_TYPE_SYSTEM_PLAY_SUBMIT_REJECTION = 11003;
    int ACTION_TYPE_SYSTEM_PLAY_COMPLETE = 11007;
    int ACTION_TYPE_SYSTEM_HEAD = 10610;

    /**
     * View type codes take their own range from 10003 to 10005, apart from the category and action
     * codes.
     */
    int VIEW_TYPE_PLAY = 10003;

    int VIEW_TYPE_PLAY_REWARD = 10004;

    int VIEW_TYPE_PLAY_RED = 10005;

    int TYPE_VIDEO = 112;

    /** 获得点赞*/
    int ACTION_TYPE_VIDEO_LIKE = 11201;

    int ACTION_TYPE_VIDEO_RECEIVE = 11202;
}
