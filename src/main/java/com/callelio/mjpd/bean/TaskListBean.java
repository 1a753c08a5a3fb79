/*
 * Holds two lists of task entries, novice and daily, that share one ListBean type. ListBean
 * implements MultiItemEntity from the BaseRecyclerViewAdapterHelper library, whose adapters call
 * getItemType to choose a row layout. Here that value is whatever is stored in itemType.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class TaskListBean implements Serializable {
    public List<ListBean> noviceList;
    public List<ListBean> dailyList;

    public List<ListBean> getNoviceList() {
        return noviceList;
    }

    public List<ListBean> getDailyList() {
        return dailyList;
    }

    /**
     * itemType, viewType and type are three separate int codes; only itemType is returned by
     * getItemType.
     */
    public static class ListBean implements Serializable, com.chad.library.adapter.base.entity.MultiItemEntity {
        public int itemType;
        public int status;
        public int viewType;
        public int type;
        public String title;
        public int reward;
        /**
         * overallProgress and currentProgress are raw counts. Nothing here computes a ratio or
         * keeps current at or below overall, so with current 3 and overall 5 the caller works out
         * 3/5 itself. An overall of 0 has to be handled before dividing.
         */
        public int overallProgress;
        public int currentProgress;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getReward() {
            return reward;
        }

        public int getOverallProgress() {
            return overallProgress;
        }

        public int getCurrentProgress() {
            return currentProgress;
        }
    }
}
