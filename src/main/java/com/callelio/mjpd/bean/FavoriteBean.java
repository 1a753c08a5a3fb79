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

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRepeatAward() {
        return repeatAward;
    }

    public void setRepeatAward(int repeatAward) {
        this.repeatAward = repeatAward;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getTodo_publish() {
        return todo_publish;
    }

    public void setTodo_publish(int todo_publish) {
        this.todo_publish = todo_publish;
    }
}
