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

    public void setImageRewardCoins(List<Integer> imageRewardCoins) {
        this.imageRewardCoins = imageRewardCoins;
    }

    public String getImageDefaultDesc() {
        return imageDefaultDesc;
    }

    public void setImageDefaultDesc(String imageDefaultDesc) {
        this.imageDefaultDesc = imageDefaultDesc;
    }

    public List<Integer> getVoiceRewardCoins() {
        return voiceRewardCoins;
    }

    public void setVoiceRewardCoins(List<Integer> voiceRewardCoins) {
        this.voiceRewardCoins = voiceRewardCoins;
    }

    public String getVoiceDefaultDesc() {
        return voiceDefaultDesc;
    }

    public void setVoiceDefaultDesc(String voiceDefaultDesc) {
        this.voiceDefaultDesc = voiceDefaultDesc;
    }

    public List<Integer> getVideoRewardCoins() {
        return videoRewardCoins;
    }

    public void setVideoRewardCoins(List<Integer> videoRewardCoins) {
        this.videoRewardCoins = videoRewardCoins;
    }

    public String getVideoDefaultDesc() {
        return videoDefaultDesc;
    }

    public void setVideoDefaultDesc(String videoDefaultDesc) {
        this.videoDefaultDesc = videoDefaultDesc;
    }

    public ArrayList<String> getImageDescArr() {
        return imageDescArr;
    }

    public void setImageDescArr(ArrayList<String> imageDescArr) {
        this.imageDescArr = imageDescArr;
    }

    public ArrayList<String> getVoiceDescArr() {
        return voiceDescArr;
    }

    public void setVoiceDescArr(ArrayList<String> voiceDescArr) {
        this.voiceDescArr = voiceDescArr;
    }

    public ArrayList<String> getVideoDescArr() {
        return videoDescArr;
    }

    public void setVideoDescArr(ArrayList<String> videoDescArr) {
        this.videoDescArr = videoDescArr;
    }
}
