/*
 * Supplies one full-screen image page per image message for the viewer pager. The pager asks for
 * each page when it needs it, and the page is inflated then and removed when the pager drops it.
 * An image already on disk is drawn from its local path; otherwise a progress bar is shown and an
 * attachment download is requested, and the hosting activity's status observer finishes the page.
 * Every page holds its message in a keyed tag for the long-press handler and the message UUID as
 * its plain tag for the observer's lookup.
 */
package com.callelio.mjpd.message.chat.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import com.bumptech.glide.Glide;

public class WatchImageAdapter extends PagerAdapter {

    public List<IMMessage> messages;

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public WatchImageAdapter(View.OnClickListener clickListener,
                             View.OnLongClickListener longClickListener,
                             List<IMMessage> messages) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.messages = messages;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.watch_image_item, null);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        ProgressBar progress = view.findViewById(R.id.progress);
        // Hidden by default; shown only below, when a download is started.
        progress.setVisibility(View.GONE);

        IMMessage msg = messages.get(position);
        ImageAttachment attachment = (ImageAttachment) msg.getAttachment();
        // A message without an attachment gets an empty page that still responds to taps.
        if (attachment != null) {
            if (isLoaded(msg)) {
                Glide.with(App.getInstance()).asBitmap().load(attachment.getPath())
                        .into(photoView);
            } else {
                progress.setVisibility(View.VISIBLE);
                downloadImage(msg);
            }
        }
        photoView.setOnClickListener(clickListener);
        photoView.setOnLongClickListener(longClickListener);
        // Stored under a key, so the long-press handler can read the message straight from the
        // view it receives.
        photoView.setTag(R.id.message, msg);
        view.setTag(msg.getUuid());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        return messages == null || messages.isEmpty() ? 0 : messages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so an identity check is the match test.
        return view == o;
    }

    public final void downloadImage(IMMessage message) {
        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
    }

    public final boolean isLoaded(IMMessage message) {
        // Same rule as the activity's downloaded check, but without the type test, so it relies on
        // the caller having an image attachment.
        return message.getAttachStatus() == AttachStatusEnum.transferred
                && !TextUtils.isEmpty(((ImageAttachment) message.getAttachment()).getPath());
    }
}
