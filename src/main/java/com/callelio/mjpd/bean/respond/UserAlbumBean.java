/*
 * Holds a list of PhotoInfo. getPhotoList returns that same list, so changes made through it alter
 * this bean.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class UserAlbumBean implements Serializable {
    public List<PhotoInfo> photoList;

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }
}
