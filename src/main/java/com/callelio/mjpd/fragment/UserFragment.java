/*
 * Fills the profile tab from a UserInfo and a photo list. initPage sets up the album grid and
 * shows the copy cached in UserManager. Every onResume fetches the user centre and calls showUser
 * again, which also stores the user in the static userInfo that the click handlers read.
 * onViewClicked sends each entry, picked by view id, to its screen, some of them for a result.
 * onActivityResult handles three flows: showing the album again after the red-packet photo set;
 * uploading picked photos or an mp4 video through ImageUploader and saving them through the album
 * API; and switching the main screen's tab for a task chosen in the task list.
 */
package com.callelio.mjpd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.activity.AlbumSetActivity;
import com.callelio.mjpd.activity.EditInfoActivity;
import com.callelio.mjpd.activity.FavoriteActivity;
import com.callelio.mjpd.activity.FemaleWalletActivity;
import com.callelio.mjpd.activity.InviteFriendActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.MaleWalletActivity;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.activity.MyAlbumListActivtiy;
import com.callelio.mjpd.activity.MyDynamicActivity;
import com.callelio.mjpd.activity.MyPlayActivity;
import com.callelio.mjpd.activity.SetSoundActivity;
import com.callelio.mjpd.activity.SettingActivity;
import com.callelio.mjpd.activity.TaskListActivity;
import com.callelio.mjpd.activity.VerifyActivity;
import com.callelio.mjpd.activity.VisitorActivity;
import com.callelio.mjpd.adapter.MyAlbumAdapter;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.bean.UserCenter;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.widget.MyAppraiseDialog;
import com.callelio.mjpd.widget.OfficialAccountDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.ApiService;
import api.ImageCallback;
import api.ImageUploader;
import api.callback.NetworkErrorHandler;
import app.dialog.PhotoVideoPickerDialog;
import app.util2.MediaFileUtils;
import app.util2.ToastHelper;
import user.UserManager;

/**
 * The "me" tab: the logged-in user's profile, VIP state, album and the entries to their own pages.
 * The cached user shows at once; each resume fetches the user centre and shows it again.
 */
public class UserFragment extends BaseFragment {
    /**
     * The user last shown here; other tabs read it.
     */
    public static UserInfo userInfo;

    public TextView mNickName;
    public TextView mBaseInfo;
    public LinearLayout mLlVoiceSign;
    public ImageView mIvEditVoice;
    public TextView mTvVoiceSign;
    public RoundedImageView mHeadPhoto;
    public RelativeLayout mRlVerify;
    public TextView mTvVerify;
    public TextView mTvVipTime;
    public TextView mTvVipPay;
    public TextView mTvVisitor;
    public RelativeLayout mLayoutPhotoEmpty;
    public TextView mTvPhotoTip;
    public TextView mTvAlbumRed;
    public RecyclerView mRecycler;
    public View mFlBurn;
    public TextView mTvBurn;
    public ImageView mIvVip;
    public ImageView mIvDiadema;
    public TextView mTvSort;
    public TextView mTvInfoHint;
    public TextView mTvWallet;
    public TextView mTvLikeNum;
    public TextView mTvVisitorUnread;
    public TextView mTvId;
    public ImageView mIvGoddess;
    public TextView mTvAlbumUpload;
    public View mLayoutTask;
    public TextView mTvShareType;
    public TextView mTvTask;
    public TextView mTvPhotoEmpty;
    public RelativeLayout mLayoutPartner;
    public RelativeLayout mLayoutActivity;
    public TextView mTvActivity;
    public TextView mTvActivityType;
    public LinearLayout mLlMaleVip;
    public LinearLayout mLlFemaleVip;
    public View mVLine;

    /**
     * Set when the views are bound in createContentView and released in onDestroyView.
     */
    public Unbinder unbinder;
    public MyAlbumAdapter albumAdapter;
    /**
     * Created on first use and then reused; refreshView runs before every show.
     */
    public OfficialAccountDialog officialAccountDialog;
    /** The appraisal tags the user received, from the user centre. */
    public List<UserCenter.CommentTabBean> commentTab = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_user, container, false);
        // The view fields are filled by this call; showUser checks mNickName to tell whether it
        // has run.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void initPage() {
        // onPhotosChanged is left empty: the album shown here changes only through showUser.
        albumAdapter = new MyAlbumAdapter(getActivity(), new MyAlbumAdapter.AlbumActionListener() {
            @Override
            public void onPhotosChanged(List<PhotoInfo> photos) {
            }

            @Override
            public void onAddClick() {
                MyAlbumListActivtiy.startFromFragment(UserFragment.this, 1);
            }

            @Override
            public void onPhotoClick(ArrayList<PhotoInfo> photos, int adapterPosition) {
                AlbumPreviewActivity.launchFromFragment(UserFragment.this, 2, photos, adapterPosition);
            }
        });
        // The column count is the adapter's own constant.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), MyAlbumAdapter.columnCount));
        mRecycler.setAdapter(albumAdapter);
        // 排序: the album's reorder screen; the tab shows the new order when it resumes
        mTvSort.setOnClickListener(v -> MyAlbumListActivtiy.startFromFragment(this, 1));
        // The cached user shows at once; onResume replaces it with the network copy.
        showUser(UserManager.getInstance().getUserInfo(), UserManager.getInstance().getPhotoList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the screens this tab opens.
        loadUserCenter();
    }

    public void loadUserCenter() {
        disposables.add(ApiService.getInstance().fetchUserCenter().subscribe(
                center -> {
                    // Kept for the appraisal dialog opened from the appraise entry.
                    commentTab = center.getCommentTab();
                    showUser(center.getUserInfo(), center.getPhotoList());
                },
                new NetworkErrorHandler("/n3/edcr/scfzcr") {
                    @Override
                    public void handleForestException(ForestException exception) {
                    }
                }));
    }

    /**
     * Shows the user; a null user leaves the page as it is.
     */
    public void showUser(UserInfo user, List<PhotoInfo> photos) {
        // mNickName is null until the views are bound, so an answer that arrives earlier writes
        // nothing.
        if (user == null || mNickName == null) {
            return;
        }
        // Updated only for a non-null user, so the static field always holds the last user shown.
        userInfo = user;
        mNickName.setText(user.getNickname());
        StringBuilder info = new StringBuilder();
        // For example, age 25, height "170" and an empty profession give "25岁 · 170cm".
        info.append(user.getAge()).append("岁");
        if (!TextUtils.isEmpty(user.getHeight())) info.append(" · ").append(user.getHeight()).append("cm");
        if (!TextUtils.isEmpty(user.getProfession())) info.append(" · ").append(user.getProfession());
        mBaseInfo.setText(info);
        mTvId.setText("ID:" + user.getUid());
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).into(mHeadPhoto);
        }
        // Gender 0 counts as male: the male VIP block and the coin balance. Any other value gets
        // the female block and the wallet amount.
        boolean male = user.getGender() == 0;
        mLlMaleVip.setVisibility(male ? View.VISIBLE : View.GONE);
        mLlFemaleVip.setVisibility(male ? View.GONE : View.VISIBLE);
        // Only isVip 1 shows the badge, the expiry text and the renew label; any other value hides
        // them and shows the open label.
        mIvVip.setVisibility(user.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        mTvVipTime.setText(user.getIsVip() == 1 ? user.getVipExpiredText() : "");
        mTvVipPay.setText(user.getIsVip() == 1 ? "续费" : "开通");
        mIvGoddess.setVisibility(user.getGoddessStatus() == 1 ? View.VISIBLE : View.GONE);
        // Only verifyStatus 2 counts as verified here.
        mTvVerify.setText(user.getVerifyStatus() == 2 ? "已认证" : "去认证");
        mTvWallet.setText(male ? String.valueOf(user.getVirtualCurrency()) : String.valueOf(user.getWallet()));
        mTvLikeNum.setText(String.valueOf(user.getFavorNum()));
        boolean hasVoice = !TextUtils.isEmpty(user.getVoice());
        // For example, a 12-second voice signature shows 12".
        mTvVoiceSign.setText(hasVoice ? user.getVoiceDuration() + "\"" : "录制语音签名");
        // A null photo list is treated as empty: the empty layout shows and the grid is hidden.
        List<PhotoInfo> list = photos == null ? new ArrayList<>() : photos;
        mLayoutPhotoEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        mRecycler.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        albumAdapter.setData(list);
    }

    public void onViewClicked(View view) {
        // Reads the static copy, which is null before the first showUser; the entries that need
        // the user return early in that case.
        UserInfo user = userInfo;
        int id = view.getId();
        if (id == R.id.head_photo || id == R.id.tv_edit_info) {
            if (user == null) return;
            Intent intent = new Intent(getActivity(), EditInfoActivity.class);
            intent.putExtra("gender", user.getGender());
            intent.putExtra("isUpdateInfo", true);
            startActivity(intent);
        } else if (id == R.id.iv_edit_voice) {
            SetSoundActivity.startForResult(this, 3);
        } else if (id == R.id.rl_verify) {
            Intent intent = new Intent(getActivity(), VerifyActivity.class);
            intent.putExtra("eventCode", 2);
            startActivity(intent);
        } else if (id == R.id.tv_album_red) {
            Intent intent = new Intent(getActivity(), AlbumSetActivity.class);
            intent.putParcelableArrayListExtra("photoInfos", new ArrayList<>(UserManager.getInstance().getPhotoList()));
            // Passes a copy of the cached photo list. Result code 4 shows the album again from
            // UserManager.
            startActivityForResult(intent, 4);
        } else if (id == R.id.tv_album_upload) {
            // The steps of EditInfoActivity's album add: a woman (gender 1) is verified first and
            // picks photos (19, at most 6 a time) or one video (21); a man picks photos for the free slots.
            if (user == null) return;
            // The adapter's item count is taken as the number of slots already used, against a cap
            // of 16.
            int count = albumAdapter.getItemCount();
            if (user.getGender() == 1 && user.getVerifyStatus() != 2) {
                new VerifyDialog(this, 9).show();
            } else if (count >= 16) {
                ToastHelper.showBottom(App.getInstance(), "无法再上传更多照片或视频");
            } else if (user.getGender() == 1) {
                // For example, 13 items leave 3 slots, so at most min(6, 3) = 3 files. Any picked
                // type other than 19 uses request code 21.
                new PhotoVideoPickerDialog(getActivity(), type -> openPhotoPicker(Math.min(6, 16 - count), type == 19 ? 19 : 21)).show();
            } else {
                // For example, 10 items let a man pick up to 6 photos.
                openPhotoPicker(16 - count, 19);
            }
        } else if (id == R.id.layout_task) {
            TaskListActivity.startForResult(this);
        } else if (id == R.id.layout_wallet) {
            // A null user goes to the female wallet, and so does any gender other than 0.
            if (user != null && user.getGender() == 0) {
                MaleWalletActivity.start(getActivity(), 0);
            } else {
                startActivity(new Intent(getActivity(), FemaleWalletActivity.class));
            }
        } else if (id == R.id.fl_vip) {
            Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
            intent.putExtra("eventCode", 2);
            startActivity(intent);
        } else if (id == R.id.layout_official_account) {
            if (officialAccountDialog == null) {
                officialAccountDialog = new OfficialAccountDialog(getActivity(), disposables);
            }
            officialAccountDialog.refreshView();
            officialAccountDialog.show();
        } else if (id == R.id.layout_share || id == R.id.layout_partner) {
            // The avatar extra is null when no user has been shown yet.
            startActivity(new Intent(getActivity(), InviteFriendActivity.class).putExtra("avatar", user == null ? null : user.getAvatar()));
        } else if (id == R.id.layout_broadcast) {
            MyDynamicActivity.start(getActivity());
        } else if (id == R.id.layout_activity) {
            startActivity(new Intent(getActivity(), MyPlayActivity.class));
        } else if (id == R.id.layout_favorite) {
            startActivity(new Intent(getActivity(), FavoriteActivity.class));
        } else if (id == R.id.layout_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (id == R.id.layout_visitor) {
            VisitorActivity.startForResult(this);
        } else if (id == R.id.layout_service) {
            ChatMessageActivity.startServiceChat(getActivity());
        } else if (id == R.id.layout_appraise) {
            if (user == null) return;
            new MyAppraiseDialog(getActivity(), commentTab, user).show();
        }
    }

    /**
     * The red-packet photo set (4) shows the photos AlbumSetActivity refreshed; a task the task list
     * (64) hands back opens the main screen's tab where it is done: 65 the play tab, 66 the home
     * list, 67 the plaza.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 4) {
            showUser(userInfo, UserManager.getInstance().getPhotoList());
        } else if (requestCode == 19 || requestCode == 21) {
            List<String> files = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // One file that is not mp4 in a video pick stops the whole upload before anything
                // is sent.
                if (requestCode == 21 && !"video/mp4".equals(media.getMimeType())) {
                    ToastHelper.showBottom(App.getInstance(), "视频仅支持mp4，请重选");
                    return;
                }
                files.add(MediaFileUtils.getRealFilePath(media));
            }
            // The progress tip opens before the upload starts; albumUploadCallback updates it and
            // closes it.
            showTip();
            ImageUploader.getInstance(albumUploadCallback).uploadFiles(UploadFileType.ALBUM, files);
        } else if (requestCode == 64 && data != null) {
            int type = data.getIntExtra("type", 0);
            // The host must be MainActivity for this cast to work.
            MainActivity main = (MainActivity) getActivity();
            if (type == 65) {
                main.selectTab(MainActivity.TAB_APPOINTMENT);
            } else if (type == 66) {
                main.selectTab(MainActivity.TAB_CITY);
            } else if (type == 67) {
                main.selectTab(MainActivity.TAB_PIAZZA);
            }
        }
    }

    public void openPhotoPicker(int maxCount, int requestCode) {
        // From the fragment, so that the picker's result comes back to it.
        EditInfoActivity.openPhotoPicker(PictureSelector.create(this), maxCount, requestCode);
    }

    /**
     * Sends the uploaded files as EditInfoActivity's OssUploadCallback does, then shows the album
     * the answer saved.
     */
    public ImageCallback albumUploadCallback = new ImageCallback() {
        @Override
        public void onSuccess(List<OSSImageBean> images, int failedCount) {
            // When no file uploaded, the tip closes and nothing is sent to the server.
            if (images.isEmpty()) {
                dismissTip();
                ToastHelper.showBottom(App.getInstance(), "网络异常，请重试");
                return;
            }
            // On a partial failure the count is shown in a toast, and the files in images are
            // still sent.
            if (failedCount > 0) {
                ToastHelper.showBottom(App.getInstance(), String.format(Locale.CHINESE, "有%d个文件上传失败", failedCount));
            }
            disposables.add(ApiService.getInstance().fetchUserAlbum(EditInfoActivity.albumJson(images)).subscribe(
                    photos -> {
                        dismissTip();
                        // The album is drawn from UserManager's photo list, not from the photos
                        // argument.
                        showUser(userInfo, UserManager.getInstance().getPhotoList());
                    },
                    new NetworkErrorHandler("/n3/edcr/vjiel") {
                        @Override
                        public void handleForestException(ForestException exception) {
                            dismissTip();
                            String msg = exception.getMessage();
                            // Shows the server's message when there is one, otherwise a generic
                            // try-again text.
                            ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(msg) ? "上传失败，晚点再试试" : msg);
                        }
                    }));
        }

        @Override
        public void onFailure(int progress) {
            // Receives a progress value, which goes to the tip dialog if one is open.
            if (tipDialog != null) tipDialog.setProgress(progress);
        }
    };

    @Override
    public void onDestroyView() {
        // unbinder is nulled after unbinding, so a second call skips it; unbinding twice throws.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
