/*
 * Holds strings for a face-id check, among them ids, nonce, sign and licence. It has no getters,
 * so callers read the public fields.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class AuthFaceidBean implements Serializable {
    public String faceId;
    public String orderNo;
    public String appId;
    public String appVersion;
    public String nonce;
    public String userId;
    public String sign;
    public String licence;
}
