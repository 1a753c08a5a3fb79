/*
 * Holds a verification status, a remark, an image URL and a verified flag, read only through
 * public fields.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class VerifyProgressBean implements Serializable {
    public int verifyStatus;
    public String remark;
    public String imgUrl;
    public int isVerified;
}
