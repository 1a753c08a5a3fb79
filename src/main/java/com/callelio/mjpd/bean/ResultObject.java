package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * Generic reply envelope of an int ret code, a msg and a single T value. data is null when unset,
 * and Java serialization needs T itself to be Serializable.
 */
public class ResultObject<T> implements Serializable {
    public int ret;
    public String msg;
    public T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
