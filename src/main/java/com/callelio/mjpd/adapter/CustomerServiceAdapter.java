/*
 * Shows customer-service contact entries, each with a title, contact text and a copy button. The
 * adapter inflates a row per entry, and the ViewHolder binds its views through ButterKnife and
 * fills them from contacts. Tapping copy puts the row's displayed contact text on the system
 * clipboard and shows a toast. contacts and context are public fields that must be set before the
 * list is shown.
 */
package com.callelio.mjpd.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserCenter;

import java.util.List;

import app.util2.ToastHelper;

public class CustomerServiceAdapter extends RecyclerView.Adapter<CustomerServiceAdapter.ViewHolder> {

    /**
     * A null list means an empty list; getItemCount returns 0 for it.
     */
    public List<UserCenter.Contacts> contacts;
    /**
     * Fetched from the application on the first copy and then shared by every holder.
     */
    public ClipboardManager clipboardManager;
    public Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context must be non-null here. attachToRoot is false so that RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customer_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(contacts.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_title)
        public TextView mTvTitle;
        @BindView(R.id.tv_contact)
        public TextView mTvContact;
        @BindView(R.id.btn_copy)
        public TextView mBtnCopy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must come before the listener is set, because binding is what fills
            // mBtnCopy.
            ButterKnife.bind(this, itemView);
            mBtnCopy.setOnClickListener(this);
        }

        public void bind(UserCenter.Contacts contact) {
            mTvTitle.setText(contact.getTitle());
            mTvContact.setText(contact.getContent());
        }

        @Override
        public void onClick(View view) {
            try {
                if (clipboardManager == null) {
                    clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                }
                // Copies the text the row currently shows, which is the content from the most
                // recent bind.
                String contact = mTvContact.getText().toString();
                ClipData mClipData = ClipData.newPlainText("联系方式", contact);
                clipboardManager.setPrimaryClip(mClipData);
                ToastHelper.showBottom(App.getInstance(), "复制成功");
            } catch (Exception e) {
                ToastHelper.showBottom(App.getInstance(), "复制失败");
            }

        }
    }
}
