/*
 * Serializable holder for a blacklist flag and a start code. It has setters only, so callers read
 * the public fields directly.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class AddBalckList implements Serializable {
    public boolean isBlack;
    public int startCode;

    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }

    public void setStartCode(int startCode) {
        this.startCode = startCode;
    }
}
