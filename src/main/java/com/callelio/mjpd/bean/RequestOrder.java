/*
 * Gathers the parameters for an order, filled through setters: a type code, a key, target ids
 * (buid, photoId, plazaId, videoId), an amount, a look type and a title. Fields never set keep
 * Java defaults, so an unset id reads as 0 and an unset key or title as null.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class RequestOrder implements Serializable {
    public int type;
    public String key;
    public int buid;
    public int photoId;
    /**
     * A float, so an amount such as 0.1 is held only approximately.
     */
    public float amount;
    public int plazaId;
    /**
     * Has a getter but no setter, so it can only be filled by assigning the public field.
     */
    public int videoId;
    public int lookType;
    public String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getBuid() {
        return buid;
    }

    public void setBuid(int buid) {
        this.buid = buid;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getPlazaId() {
        return plazaId;
    }

    public void setPlazaId(int plazaId) {
        this.plazaId = plazaId;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getLookType() {
        return lookType;
    }

    public void setLookType(int lookType) {
        this.lookType = lookType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
