package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * Generic reply envelope of an int ret code, a msg and a List of T. data stays null if it is never
 * assigned. Java serialization fails unless the list's elements are Serializable.
 */
public class ResultArray<T> implements Serializable {
    public int ret;
    public String msg;
    public List<T> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
