/*
 * Holds an accid string, a long uid and a name. accid can be read and set, and name can only be
 * read. uid has a setter but no getter, so reads go through the public field.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class YunInfo implements Serializable {
    public String accid;
    public long uid;
    public String name;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }
}
