/*
 * Read-only invitation code with a long time value: public fields, getters only, no validation.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class InvitationCodeBean implements Serializable {
    public String code;
    public long time;

    public String getCode() {
        return code;
    }

    public long getTime() {
        return time;
    }
}
