/*
 * Pairs an arbitrary object with an int position; a caller must cast object to use it.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class ItemInfo implements Serializable {
    public Object object;
    public int position;
}
