/*
 * Holds a like count and a comment count as ints, read through getLike_num and getComment_num.
 * Both are 0 when never set.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class GiveLikeBean implements Serializable {
    public int like_num;
    public int comment_num;

    public int getLike_num() {
        return like_num;
    }

    public int getComment_num() {
        return comment_num;
    }
}
