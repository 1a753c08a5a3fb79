// Stand-in for the messaging SDK's user-info fields (com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum).
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR, GENDER, EXTEND
}
