/*
 * Holds the system message attachments shown in the list and binds each one to a
 * SystemMessageViewHolder, which also gets the activity and the item callback. Items are only
 * appended, through addAttachments, and every change redraws the whole list.
 */
package com.callelio.mjpd.message.system;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.message.chat.attachment.SystemMessageAttachment;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageViewHolder> {

    /**
     * Stores the caller's attachment objects, so later changes to an attachment show after a
     * refresh.
     */
    private List<SystemMessageAttachment> attachments;
    private BaseActivity activity;
    private SystemMessageViewHolder.AttachmentListener itemClickListener;

    public SystemMessageAdapter(BaseActivity activity,
                                SystemMessageViewHolder.AttachmentListener itemClickListener) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.attachments = new ArrayList<>();
    }


    @NonNull
    @Override
    public SystemMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Each row inflates system_message_item without a parent, so every holder gets its own new
        // view.
        return new SystemMessageViewHolder(activity,
                View.inflate(activity, R.layout.system_message_item, null),
                itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMessageViewHolder holder, int position) {
        SystemMessageAttachment attachment = attachments.get(position);
        holder.bind(attachment);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /**
     * A null list is ignored; otherwise the items go to the end and notifyDataSetChanged redraws
     * every row, not only the new range.
     */
    void addAttachments(List<SystemMessageAttachment> attachments) {
        if (attachments == null) {
            return;
        }
        this.attachments.addAll(attachments);
        notifyDataSetChanged();
    }
}
