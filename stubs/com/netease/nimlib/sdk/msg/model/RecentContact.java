// Stand-in for the messaging SDK's recent-contact entry (com.netease.nimlib.sdk.msg.model.RecentContact):
// one session with its newest message; the members the messages tab reads.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getContent();

    long getTime();
}
