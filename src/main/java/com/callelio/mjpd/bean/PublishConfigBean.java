/*
 * Holds publishing options for image, voice and video alike: a list of integer reward coin choices
 * and a default description text for each. The three ...DescArr lists have no getters, so they are
 * read as public fields. They are typed as ArrayList rather than List, so only an ArrayList can be
 * assigned to them.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PublishConfigBean implements Serializable {
    public List<Integer> imageRewardCoins;
    public String imageDefaultDesc;
    public List<Integer> voiceRewardCoins;
    public String voiceDefaultDesc;
    public List<Integer> videoRewardCoins;
    public String videoDefaultDesc;
    public ArrayList<String> imageDescArr;
    public ArrayList<String> voiceDescArr;
    public ArrayList<String> videoDescArr;

    public List<Integer> getImageRewardCoins() {
        return imageRewardCoins;
    }

    public String getImageDefaultDesc() {
        return imageDefaultDesc;
    }

    public List<Integer> getVoiceRewardCoins() {
        return voiceRewardCoins;
    }

    public String getVoiceDefaultDesc() {
        return voiceDefaultDesc;
    }

    public List<Integer> getVideoRewardCoins() {
        return videoRewardCoins;
    }

    public String getVideoDefaultDesc() {
        return videoDefaultDesc;
    }
}
