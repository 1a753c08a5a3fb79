/*
 * Holds two int codes, type and status, behind getters only; this class gives neither value any
 * meaning.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PushBean implements Serializable {
    public int type;
    public int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
