/*
 * A text entry with a selected flag, both changeable through setters. No constructor sets either
 * field, so a new instance starts with null content and select false.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class SelectBean implements Serializable {
    public String content;
    public boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
