/*
 * Shows up to three report photos in a grid, followed by an add tile while room remains. The
 * photos list drives everything: getItemCount and getItemViewType derive the tile from its size,
 * while addPhotos and the delete button change the list and send matching change notifications.
 * toJsonString and remainingSlots report on the list. Each cell is made square from the screen
 * width when its holder is created, and tapping the add tile calls the listener passed to the
 * constructor.
 */
package com.callelio.mjpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.ReportPhoto;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import app.dialog.RoundedCornersTransform;

import app.util2.AppLog;
import app.util2.DisplayUtils;

import com.bumptech.glide.Glide;

public class PersonalDetailReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Column count, used here only to work out the cell size.
     */
    public static int spanCount = 4;
    public List<ReportPhoto> photos = new ArrayList<>(3);
    public Context context;
    public final int itemSize;
    public PersonalDetailReportAdapter.OnAddClickListener listener;

    public PersonalDetailReportAdapter(Context context, OnAddClickListener listener) {
        this.context = context;
        this.listener = listener;
        int space = DisplayUtils.dp2px(6f);
        // Screen width minus spanCount+1 gaps, split into spanCount columns, less one more gap.
        // For example, 1080 px wide with 6 dp = 18 px gives (1080 - 90) / 4 - 18 = 229 px.
        itemSize = (DisplayUtils.getScreenWidth() - (spanCount + 1) * space) / spanCount - space;
    }

    @Override
    public int getItemCount() {
        // Below three photos, one extra item is the add tile, so 0 photos give 1 item and 2 give
        // 3. At three photos there is no tile.
        return photos.size() < 3 ? photos.size() + 1 : 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add tile, which sits right after the last photo; every other position is a
        // photo of type 1.
        if (position == photos.size() && position < 3) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add tile has nothing to bind.
        if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder) holder).bind(photos.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_personal_detail_report_content, parent, false);
            holder = new PhotoViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_personal_detail_report_empty, parent, false);
            holder = new AddViewHolder(inflate);
        }
        return holder;
    }

    /**
     * 添加数据
     */
    public void addPhotos(List<ReportPhoto> report) {
        int count = photos.size();
        // When the list is already full, the offered photos are ignored.
        if (count >= 3) {
            return;
        }
        int remain = 3 - count;
        int insertCount = report.size();
        if (count + insertCount <= 3) {
            photos.addAll(report);
            // The add tile, at index count, goes only when the photos fill all three slots.
            if (count + insertCount == 3) {
                notifyItemRemoved(count);
            }
            notifyItemRangeInserted(count, insertCount);
        } else {
            // Only the first remain entries are taken. For example, with one photo and five
            // offered, two are added, the tile at index 1 is removed, and two items are inserted
            // there.
            for (int i = 0; i < remain; i++) {
                photos.add(report.get(i));
            }
            notifyItemRemoved(count);
            notifyItemRangeInserted(count, remain);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public View deleteButton;
        public ReportPhoto photo;
        /**
         * The layout params object from inflation, resized in place so that each cell is square.
         */
        public final ViewGroup.LayoutParams layoutParams;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            imageView = (ImageView) itemView.findViewById(R.id.iv_content);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            deleteButton.setOnClickListener(this);
        }

        public void bind(ReportPhoto photo) {
            this.photo = photo;
            // Loads from the local file path with a placeholder and corners rounded by 4.
            Glide.with(context).asBitmap().load(this.photo.getLocalPath())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_jzsb))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(4)))
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // The photo is found by a list lookup rather than by adapter position, so the index
            // already reflects earlier deletions.
            int index = photos.indexOf(photo);
            AppLog.info("PersonalDetailReport", "onClick: remove getObjKey = " + photos.remove(index).getObjKey());
            notifyItemRemoved(index);
            // From three photos to two, the add tile comes back after the last one.
            if (photos.size() == 2) {
                notifyItemInserted(2);
            }
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ViewGroup.LayoutParams layoutParams;
        public View addButton;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.iv_add);
            layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            addButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onAddClick();
        }
    }

    /**
     * Returns null when there are no photos. With one photo of key k, the builder holds ["k"," and
     * the delete removes the quote and comma before the final quote, giving ["k"].
     */
    public String toJsonString() {
        if (photos.isEmpty()) {
            return null;
        }
        StringBuilder context = new StringBuilder();
        context.append("[");
        for (ReportPhoto photo : photos) {
            String json = "\"";
            context.append(json);
            context.append(photo.getObjKey());
            json = "\",\"";
            context.append(json);
        }
        // 去掉末尾多余的 ","，保留最后一个引号
        return context.delete(context.length() - 3, context.length() - 1).append("]").toString();
    }

    public int remainingSlots() {
        // Clamped at 0, so the result stays between 0 and 3.
        int result = 3 - photos.size();
        if (result <= 0) {
            return 0;
        }
        return result;
    }
}
