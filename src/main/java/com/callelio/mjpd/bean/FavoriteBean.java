/*
 * Plain serializable holder of favourite and task counters, flags and a user id, with public
 * fields and no methods.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class FavoriteBean implements Serializable {
    public int favorNum;
    public int taskId;
    public int count;
    public int repeatAward;
    public int repeatJoin;
    public int isExpire;
    public long uid;
    public int todo_publish;
}
