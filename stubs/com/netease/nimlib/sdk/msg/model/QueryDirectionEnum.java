// Stand-in for the messaging SDK's history query direction
// (com.netease.nimlib.sdk.msg.model.QueryDirectionEnum): older or newer than the anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
