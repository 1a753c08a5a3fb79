/*
 * Holds one int, isPopup, which getIsPopup returns; it is 0 when never set.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class CheckPopupBean implements Serializable {
    public int isPopup;

    public int getIsPopup() {
        return isPopup;
    }
}
