// Stand-in for the messaging SDK's full user info (com.netease.nimlib.sdk.uinfo.model.NimUserInfo):
// adds the gender and the app's own extension text.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
    int getGender();

    String getExtension();
}
