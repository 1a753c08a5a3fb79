/*
 * Custom chat attachment of type play with nine fields: task id, action type, title, coin, action
 * image, avatar, task type, works and duration. The JSON constructor and parseData read the nine
 * keys, and packData writes the same nine back. Four setters change avatar, duration, task type
 * and works after construction, and those changes show up in the next packData.
 */
package com.callelio.mjpd.message.chat.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息：发布相关
 */

public class PlayAttachment extends CustomAttachment {

    public int actionType;
    public String taskId;
    public String title;
    public int coin;
    public String actionImg;
    public String avatar;
    public int taskType;
    public String works;
    public int duration;

    public final String KEY_TASK_ID = "taskId";
    public final String KEY_ACTION_TYPE = "actionType";
    public final String KEY_TITLE = "title";
    public final String KEY_COIN = "coin";
    public final String KEY_ACTION_IMG = "actionImg";
    public final String KEY_AVATAR = "avatar";
    public final String KEY_TASK_TYPE = "taskType";
    public final String KEY_WORKS = "works";
    public final String KEY_DURATION = "duration";

    public PlayAttachment() {
        super(CustomAttachmentType.play);
    }

    /**
     * CustomAttachParser builds it this way and then calls fromJson on the same data, so parseData
     * reads every key a second time.
     */
    public PlayAttachment(JSONObject jsonObject){
        this();
        // Absent numeric keys default to 0 and absent string keys to an empty string.
        this.actionType = jsonObject.optInt(KEY_ACTION_TYPE);
        this.taskId = jsonObject.optString(KEY_TASK_ID);
        this.title = jsonObject.optString(KEY_TITLE);
        this.actionImg = jsonObject.optString(KEY_ACTION_IMG);
        this.avatar = jsonObject.optString(KEY_AVATAR);
        this.coin = jsonObject.optInt(KEY_COIN);
        this.taskType = jsonObject.optInt(KEY_TASK_TYPE);
        this.works = jsonObject.optString(KEY_WORKS);
        this.duration = jsonObject.optInt(KEY_DURATION);
    }

    public int getActionType(){
        return actionType;
    }

    public String getActionImg() {
        return actionImg;
    }

    public String getTitle(){
        // Never returns null; an unset or empty title comes back as an empty string.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getCoin() {
        return coin;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getWorks() {
        return works;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // put drops null values, so taskId, title, actionImg, avatar and works can be missing
            // from the result; the four int fields are always written.
            data.put(KEY_TASK_ID, taskId);
            data.put(KEY_ACTION_TYPE, actionType);
            data.put(KEY_TITLE, title);
            data.put(KEY_COIN, coin);
            data.put(KEY_ACTION_IMG, actionImg);
            data.put(KEY_AVATAR, avatar);
            data.put(KEY_TASK_TYPE, taskType);
            data.put(KEY_WORKS, works);
            data.put(KEY_DURATION, duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // Assigns every field, overwriting any values set earlier through the setters.
        taskId = data.optString(KEY_TASK_ID);
        actionType = data.optInt(KEY_ACTION_TYPE);
        title = data.optString(KEY_TITLE);
        coin = data.optInt(KEY_COIN);
        actionImg = data.optString(KEY_ACTION_IMG);
        avatar = data.optString(KEY_AVATAR);
        taskType = data.optInt(KEY_TASK_TYPE);
        works = data.optString(KEY_WORKS);
        duration = data.optInt(KEY_DURATION);
    }

    /**
     * The new value reaches the JSON only when packData runs after this call.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setWorks(String works) {
        this.works = works;
    }
}
