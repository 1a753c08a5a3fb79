/*
 * Lets the signed-in user edit a profile, covering avatar, nickname, meet cities, age, profession,
 * body details, labels, signature and a photo/video album, then saves it with one
 * ApiService.updateProfile call. onCreate restores gender and the tracking "type", builds the
 * album grid when CityFragment.tabMode is 1, and loadUserData fetches the stored uid's UserInfo
 * and binds it into the views. Picker dialogs are created once and write their choice straight
 * into the SelectItemView fields, and validateAndSave reads those views back before submitting.
 * Picked media come back in onActivityResult and go through ImageUploader to OssUploadCallback,
 * which uses uploadType to decide whether the files are the avatar (0) or album items (1), with -1
 * meaning idle. Album uploads become JSON via albumJson, are posted by submitPhotoJson, and the
 * entries returned are appended to the adapter's list, whose last item is an "add" placeholder
 * while it holds fewer than 16 items.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import video.VideoCompressor;

import api.ApiService;
import api.GlideImageEngine;
import api.ImageCallback;
import api.ImageUploader;
import api.callback.NetworkErrorHandler;

import app.dialog.MultiSelectionDialog;
import app.dialog.PhotoVideoPickerDialog;
import app.dialog.ProfessionPickerDialog;
import app.dialog.UploadProgressDialog;
import app.dialog.VisitorLoginDialog;
import app.dialog.WheelPicker;
import app.function.ThrowingConsumer;
import app.nim.session.NimSessionHelper;
import app.ui.CancelableProgress;
import app.ui.CityCallback;
import app.util.PictureStyleProvider;
import app.util2.ImageOptions;
import app.util2.KvStore;
import app.util2.MediaFileUtils;
import app.util2.PlusSignFilter;
import app.util2.ProfessionData;
import app.util2.SpamTextUtils;
import app.util2.TextHelper;
import app.util2.ToastHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.transition.ChangeBounds;
import android.transition.Explode;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.MyAlbumAdapter;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.Province;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.RegisterBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.CityMultiSelectionPicker;
import com.callelio.mjpd.listener.SimpleItemTouchHelperCallback;
import com.callelio.mjpd.widget.EditInfoOutDialog;
import com.callelio.mjpd.widget.GridDecoration;
import com.callelio.mjpd.widget.LabelView;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.SelectItemView;
import com.callelio.mjpd.widget.UploadPhotosDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import config.AppLogger;
import com.bumptech.glide.Glide;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import analytics.EventTracker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import user.UserManager;

/**
 * Most fields are public, and the static get/set/invoke helpers below only forward to them for the
 * listeners and the nested callback classes. All of it is touched from the main thread, apart from
 * the video compression step in uploadVideo.
 */
public class EditInfoActivity extends BaseActivity {
    // ── Views ──
    @BindView(R.id.avatar)
    public RoundedImageView mAvatar;
    @BindView(R.id.nick_name)
    public EditText mNickName;
    @BindView(R.id.et_qq)
    public EditText mEtQq;
    @BindView(R.id.et_wechat)
    public EditText mEtWechat;
    @BindView(R.id.ll_qq)
    public LinearLayout mLlQq;
    @BindView(R.id.ll_wechat)
    public LinearLayout mLlWechat;
    @BindView(R.id.meet_introduction)
    public SelectItemView mMeetIntroduction;
    @BindView(R.id.meet_city)
    public SelectItemView mMeetCity;
    @BindView(R.id.meet_character)
    public SelectItemView mMeetCharacter;
    @BindView(R.id.meet_label)
    public SelectItemView mMeetLabel;
    @BindView(R.id.age)
    public SelectItemView mAge;
    @BindView(R.id.profession)
    public SelectItemView mProfession;
    @BindView(R.id.height)
    public SelectItemView mHeight;
    @BindView(R.id.weight)
    public SelectItemView mWeight;
    @BindView(R.id.meet_shape)
    public SelectItemView mMeetShape;
    @BindView(R.id.meet_condition)
    public SelectItemView mMeetCondition;
    @BindView(R.id.lv_lable)
    public LabelView mLvLable;
    @BindView(R.id.lv_character)
    public LabelView mLvCharacter;
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;

    // ── State ──
    public RecyclerView photoRecycler;
    /**
     * Taken from the "gender" extra or the saved state, defaulting to 0. The value 1 selects the
     * stricter validation path, the layout with height, weight and shape, and the photo/video
     * dialog flow for the avatar and the album.
     */
    public int gender;
    public UserInfo userInfo;
    public List<Province> provinces;
    /**
     * Upload mode read by OssUploadCallback.onSuccess: -1 means no upload is running, 0 means an
     * avatar upload and 1 means an album photo or video upload. onActivityResult sets it before
     * each upload starts. onSuccess and the submitPhotoJson error path put it back to -1, and
     * onAddClick refuses new picks while it is anything else.
     */
    public int uploadType = -1;
    /**
     * Seeded from the user's meet city list in bindUserInfo and handed to CityMultiSelectionPicker
     * when the picker is first built. Each non-empty confirmation from the picker replaces it.
     */
    public List<Province.City> selectedCities = new ArrayList<>();
    /**
     * Holds only the "type" key. It is passed to every EventTracker.track call, and
     * onSaveInstanceState casts that entry to Integer, so onCreate must put it before any state
     * can be saved.
     */
    public TreeMap<String, Object> requestParams = new TreeMap<>();
    /**
     * avatarPath and blurAvatar start as the user's current values from bindUserInfo. A successful
     * avatar upload replaces them with "thumbnail/" + url and the bare url. originId and
     * thumbnailId stay empty until such an upload. All four go into updateProfile unchanged.
     */
    public String avatarPath;
    public String blurAvatar;
    public String originId = "";
    public String thumbnailId = "";
    /**
     * Read once from KvStore "updateLock" when the activity is constructed. While it is 1, the
     * save button shows a limit dialog instead of saving. A result under request code 5409 sets it
     * back to 0.
     */
    public int updateState = KvStore.getInt("updateLock", 0);
    /**
     * Becomes true only after an avatar upload succeeds. SaveProfileConsumer reads it to clear
     * AppLogger.avatarFlag once the profile is saved.
     */
    public boolean avatarChanged = false;
    /**
     * Receives every reordered album list from the adapter. loadUserData debounces it by one
     * second before savePhotoOrder sends the order.
     */
    public PublishSubject<List<PhotoInfo>> photoSubject;

    // ── Photo adapter ──
    public MyAlbumAdapter albumAdapter;
    /**
     * Created lazily by the first media result and reused after that. It holds the activity only
     * through a WeakReference, so the ImageUploader instance obtained with it does not keep the
     * screen alive.
     */
    public OssUploadCallback ossUploadCallback;

    // ── Dialogs ──
    public VerifyDialog verifyDialog;
    public UploadPhotosDialog uploadPhotosDialog;
    public PhotoVideoPickerDialog photoVideoPickerDialog;
    public EditInfoOutDialog exitDialog;
    public MainDialog mainDialog;
    public CityMultiSelectionPicker cityPicker;

    /**
     * Each wheel picker is built on its first use and then only reshown. Its initial selection
     * comes from the view's text at build time, and its confirm listener writes the chosen item
     * back into that view.
     */
    public WheelPicker<String> agePicker;
    public WheelPicker<String> shapePicker;
    public WheelPicker<String> heightPicker;
    public WheelPicker<String> weightPicker;
    public ProfessionPickerDialog professionPicker;
    public MultiSelectionDialog meetConditionDialog;

    // ── Click handler ──
    @OnClick({
        R.id.btn_left, R.id.rl_avatar, R.id.btn_right, R.id.meet_introduction,
        R.id.meet_city, R.id.meet_character, R.id.meet_label, R.id.age,
        R.id.profession, R.id.height, R.id.weight, R.id.meet_shape, R.id.meet_condition
    })
    public void onViewClicked(View view) {
        // Views that open a picker first hide the soft keyboard so it does not cover the dialog.
        // Each case that tracks an event passes the shared requestParams.
        switch (view.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.rl_avatar:
                // When gender is 1, the avatar goes through UploadPhotosDialog. Otherwise
                // openPhotoPicker is called with maxCount 1 and code 18, which gives single
                // selection with a 1:1 crop, and the result comes back to case 18 of
                // onActivityResult.
                if (gender == 1) {
                    showUploadPhotosDialog();
                } else {
                    openPhotoPicker(1, 18);
                }
                break;
            case R.id.btn_right:
                // Once the daily lock is set, neither branch saves. VIP users get a MainDialog
                // with a limit message, and other users get a VisitorLoginDialog.
                if (updateState == 1) {
                    if (userInfo.getIsVip() == 1) {
                        // This local MainDialog hides the mainDialog field, so the dialog kept for
                        // showPhotoLimitDialog is neither reused nor changed here.
                        MainDialog mainDialog = new MainDialog(this);
                        mainDialog.showTitle("当天修改次数已达上限");
                        mainDialog.show();
                    } else {
                        new VisitorLoginDialog(this, "会员每天可修改一次资料哦").show();
                    }
                } else {
                    EventTracker.track("个人详情编辑资料-完成", 6109, requestParams);
                    validateAndSave();
                }
                break;
            case R.id.meet_introduction:
                EventTracker.track("个人详情编辑资料-个性签名", 6106, requestParams);
                SignatureActivity.start(this, mMeetIntroduction.getText());
                break;
            case R.id.meet_character:
                // The current labels are passed as a JSON array string, or as null when the
                // LabelView has no data.
                String data = null;
                if (mLvCharacter.getData() != null) {
                    data = JSON.toJSONString(mLvCharacter.getData());
                }
                LabelActivity.start(this, gender, 16, data, 16);
                break;
            case R.id.meet_label:
                String data2 = null;
                if (mLvLable.getData() != null) {
                    data2 = JSON.toJSONString(mLvLable.getData());
                }
                LabelActivity.start(this, gender, 17, data2, 9);
                break;
            case R.id.meet_city:
                EventTracker.track("个人详情完善资料-约会范围", 6110, requestParams);
                hideKeyboard();
                // The city picker is shown 100 ms later through postDelayed, after hideKeyboard
                // has been called, rather than straight away like the other pickers.
                mMeetCity.postDelayed(this::showCityPicker, 100L);
                break;
            case R.id.age:
                hideKeyboard();
                showAgePicker();
                break;
            case R.id.height:
                EventTracker.track("个人详情完善资料-身高", 6104, requestParams);
                hideKeyboard();
                showHeightPicker();
                break;
            case R.id.weight:
                EventTracker.track("个人详情完善资料-体重", 6105, requestParams);
                hideKeyboard();
                showWeightPicker();
                break;
            case R.id.profession:
                EventTracker.track("个人详情编辑资料-职业", 6111, requestParams);
                hideKeyboard();
                showProfessionPicker();
                break;
            case R.id.meet_shape:
                showShapePicker();
                break;
            case R.id.meet_condition:
                showMeetConditionDialog();
                break;
        }
    }

    /**
     * Offers ages 18 to 50, which is 33 entries, so the index is age minus 18. For example, "25"
     * selects index 7, and empty text selects index 4, which is "22". Text that is not a number
     * makes Integer.parseInt throw NumberFormatException.
     */
    public final void showAgePicker() {
        if (agePicker != null) {
            if (!agePicker.isDialogShowing()) {
                agePicker.showDialog();
            }
            return;
        }
        List<String> ages = new ArrayList<>();
        for (int i = 18; i <= 50; i++) {
            ages.add(String.valueOf(i));
        }
        agePicker = new WheelPicker<>(this, ages);
        String ageText = mAge.getText();
        if (TextUtils.isEmpty(ageText)) {
            agePicker.setSelectedIndex(4);
        } else {
            int age = Integer.parseInt(ageText);
            agePicker.setSelectedIndex(age - 18);
        }
        agePicker.setTitle("岁");
        agePicker.setTitle("选择年龄");
        agePicker.setConfirmListener((index, item) -> mAge.setText(item));
        agePicker.showDialog();
    }

    /**
     * The shapes come from the edit_info_shape string array. Empty text preselects index 2.
     * Otherwise a linear scan selects the entry equal to the current text, and if nothing matches
     * the picker's own default selection stays.
     */
    public final void showShapePicker() {
        if (shapePicker != null) {
            if (!shapePicker.isDialogShowing()) {
                shapePicker.showDialog();
            }
            return;
        }
        String[] shapes = getResources().getStringArray(R.array.edit_info_shape);
        shapePicker = new WheelPicker<>(this, shapes);
        String currentShape = mMeetShape.getText();
        if (TextUtils.isEmpty(currentShape)) {
            shapePicker.setSelectedIndex(2);
        } else {
            for (int i = 0; i < shapes.length; i++) {
                if (currentShape.equals(shapes[i])) {
                    shapePicker.setSelectedIndex(i);
                }
            }
        }
        shapePicker.setTitle("选择身型");
        shapePicker.setConfirmListener((index, item) -> mMeetShape.setText(item));
        shapePicker.showDialog();
    }

    /**
     * Offers 30 to 120 kg, which is 91 entries, so the index is the value minus 30. For example,
     * "65KG" becomes 65 and index 35, and empty text selects index 20, which is 50. Confirming
     * stores the item with "KG" appended, which is the suffix the substring above removes.
     */
    public final void showWeightPicker() {
        if (weightPicker != null) {
            if (!weightPicker.isDialogShowing()) {
                weightPicker.showDialog();
            }
            return;
        }
        List<String> weights = new ArrayList<>();
        for (int i = 30; i <= 120; i++) {
            weights.add(String.valueOf(i));
        }
        weightPicker = new WheelPicker<>(this, weights);
        String currentWeight = mWeight.getText();
        if (TextUtils.isEmpty(currentWeight)) {
            weightPicker.setSelectedIndex(20);
        } else {
            // Strip the trailing "KG" unit
            int weightVal = Integer.parseInt(currentWeight.substring(0, currentWeight.length() - 2));
            weightPicker.setSelectedIndex(weightVal - 30);
        }
        weightPicker.setTitle("KG");
        weightPicker.setTitle("选择体重");
        weightPicker.setConfirmListener((index, item) -> mWeight.setText(item + "KG"));
        weightPicker.showDialog();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public final void validateAndSave() {
        // The checks run in a fixed order, and each failing one shows a toast and returns, so only
        // the first problem is reported and nothing is sent.
        String nickname = mNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.showBottom(getApplicationContext(), "输入昵称");
            return;
        }
        // When checkAndWarnSpam returns true, the save is abandoned; the message passed to it is
        // the text used for that case.
        if (SpamTextUtils.checkAndWarnSpam(this, nickname, "保存失败，昵称含有违规信息！")) {
            return;
        }

        String age = mAge.getText().trim();
        if (TextUtils.isEmpty(age)) {
            ToastHelper.showBottom(getApplicationContext(), "请选择年龄");
            return;
        }

        String profession = mProfession.getText();
        if (TextUtils.isEmpty(profession)) {
            ToastHelper.showResource(getApplicationContext(), R.string.edit_info_occupation_hint);
            return;
        }

        // The save uses the comma-separated city IDs kept in the view's tag, set by bindUserInfo
        // or the city picker, not the names on screen. An empty tag, such as after clearing the
        // picker, stops the save.
        String cityTag = (String) mMeetCity.getTag();
        if (TextUtils.isEmpty(cityTag)) {
            ToastHelper.showResource(getApplicationContext(), R.string.edit_info_scope_hint);
            return;
        }

        // Height and weight are sent exactly as the views show them, including the "CM" or "KG"
        // suffix the pickers add.
        String height = mHeight.getText().trim();
        String weight = mWeight.getText().trim();
        String wechat = "", qq = "", shape = "";

        // These defaults are sent when a branch below leaves a value unset, so the label fields
        // default to an empty JSON array and the rest to empty strings.
        String tag = "[]";
        String character = "[]";
        String meetScene = "";

        // This gender must also give height, weight, shape and at least one label. WeChat is
        // required only when AppLogger.isReview is set.
        if (gender == 1) {
            if (TextUtils.isEmpty(height)) {
                ToastHelper.showResource(getApplicationContext(), R.string.edit_info_height_hint);
                return;
            }
            if (TextUtils.isEmpty(weight)) {
                ToastHelper.showResource(getApplicationContext(), R.string.edit_info_weight_hint);
                return;
            }
            shape = mMeetShape.getText();
            if (TextUtils.isEmpty(shape)) {
                ToastHelper.showResource(getApplicationContext(), R.string.edit_info_shape_hint);
                return;
            }
            wechat = mEtWechat.getText().toString().trim();
            qq = mEtQq.getText().toString().trim();
            if (AppLogger.isReview && TextUtils.isEmpty(wechat)) {
                ToastHelper.showBottom(getApplicationContext(), "请填写微信号");
                return;
            }

            if (mLvLable.getData() == null || mLvLable.getData().isEmpty()) {
                ToastHelper.showResource(getApplicationContext(), R.string.edit_info_label_hint);
                return;
            }
            tag = JSON.toJSONString(mLvLable.getData());
        } else {
            // For other genders, no extra field is required. mLvCharacter's data goes out as tag
            // and mLvLable's as character, which mirrors how bindUserInfo fills those two views
            // from getTag and getCharacter.
            meetScene = mMeetCondition.getText().trim();
            if (mLvCharacter.getData() != null) {
                tag = JSON.toJSONString(mLvCharacter.getData());
            }

            if (mLvLable.getData() != null) {
                character = JSON.toJSONString(mLvLable.getData());
            }
        }

        String meetIntroduction = mMeetIntroduction.getText();
        // The signature is optional and is checked for banned text only when it is non-empty.
        if (!TextUtils.isEmpty(meetIntroduction) && SpamTextUtils.checkAndWarnSpam(this, meetIntroduction, "保存失败，个性签名含有违规信息！")) {
            return;
        }

        // The tag2 argument is always passed as an empty string.
        submitEditInfo(nickname, cityTag, age, profession, wechat, qq, height, weight, meetIntroduction, tag, "", shape, character, meetScene);
    }

    public final void submitEditInfo(String nickname, String cityTag, String age, String profession,
                                 String wechat, String qq, String height, String weight,
                                 String meetIntroduction, String tag, String tag2, String shape,
                                 String character, String meetScene) {
        // Shows a blocking message that stays up until SaveProfileConsumer or the error handler
        // below dismisses it. The subscription is added to the inherited disposable container.
        showMessage(null);
        // updateProfile takes its arguments in a different order from this method's parameters:
        // the avatar fields come first and the uploaded avatar IDs sit between tag and tag2.
        Disposable sub = ApiService.getInstance()
                .updateProfile(avatarPath, blurAvatar, age, nickname, profession, cityTag, wechat, qq, height, weight, meetIntroduction, tag, originId, thumbnailId, tag2, shape, character, meetScene)
                .subscribe(new SaveProfileConsumer(this),
                        new NetworkErrorHandler("/n3/edcr/eywvzc") {
                            @Override
                            public void handleForestException(ForestException forestException) {
                                dismissMessage();
                                String msg = forestException.getMessage();
                                ToastHelper.showBottom(App.getInstance(),
                                        TextUtils.isEmpty(msg) ? "修改资料失败" : msg);
                            }
                        });
        disposable.add(sub);
    }

    /**
     * The dialog allows at most 3 choices from the edit_info_meet_scene array, and shows a toast
     * once the limit is reached. Confirming joins the choices with single spaces, so ["a","b"]
     * becomes "a b " and then "a b" after the last space is removed. Confirming nothing clears the
     * text.
     */
    public final void showMeetConditionDialog() {
        if (meetConditionDialog != null) {
            if (!meetConditionDialog.isShowing()) {
                meetConditionDialog.show();
            }
            return;
        }
        (meetConditionDialog = new MultiSelectionDialog(
                this, "交友节目", new MultiSelectionDialog.OnSelectionCallback() {
                    @Override
                    public void onSelectionLimitReached() {
                        ToastHelper.showCenter(EditInfoActivity.this, "最多只能选择3个交友节目");
                    }

                    @Override
                    public void onConfirm(List<String> list) {
                        if (list == null || list.isEmpty()) {
                            mMeetCondition.setText("");
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (String item : list) {
                            sb.append(item).append(" ");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        mMeetCondition.setText(sb.toString());
                    }
                }, null, R.array.edit_info_meet_scene, 3))
                .addSelectedItems(splitToList(mMeetCondition.getText()));

        meetConditionDialog.show();
    }

    /**
     * Reverses the space-joining used by the meet-condition dialog, so "a b" becomes ["a","b"].
     * Null or empty text returns null rather than an empty list, and two spaces in a row would
     * produce an empty string entry.
     */
    public final List<String> splitToList(String text) {
        List<String> result = null;
        if (!TextUtils.isEmpty(text)) {
            String[] parts = text.split(" ");
            result = new ArrayList<>();
            result.addAll(Arrays.asList(parts));
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);

        // A recreated activity takes gender and type from the bundle written by
        // onSaveInstanceState. A fresh start reads them from the launching intent, defaulting both
        // to 0.
        if (savedInstanceState == null) {
            gender = getIntent().getIntExtra("gender", 0);
            requestParams.put("type", getIntent().getIntExtra("type", 0));
        } else {
            gender = savedInstanceState.getInt("gender", 0);
            requestParams.put("type", savedInstanceState.getInt("type", 0));
        }

        // Created before initView and loadUserData, because the adapter's onPhotosChanged pushes
        // into this subject and loadUserData subscribes to it.
        photoSubject = PublishSubject.create();

        initView();
        loadUserData();
        setupTouchListeners();
        // Limits the nickname to 8 characters and also applies PlusSignFilter.
        mNickName.setFilters(new InputFilter[]{new PlusSignFilter(), new InputFilter.LengthFilter(8)});
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves gender and tracking type so that a recreated activity restores them in onCreate.
        bundle.putInt("gender", gender);
        bundle.putInt("type", (Integer) requestParams.get("type"));
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only gender is updated here. Views already bound for the old gender and the tracked
        // "type" stay as they were.
        gender = intent.getIntExtra("gender", 0);
    }

    public final void hideKeyboard() {
        // peekDecorView returns null when no decor view exists yet, and in that case there is no
        // window token and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only the first picked item is used. uploadType 0 is set before the upload so
            // OssUploadCallback treats the result as the avatar.
            case 18: { // Avatar upload
                List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                if (media.size() > 0) {
                    LocalMedia selected = media.get(0);
                    uploadType = 0; // avatar type
                    showLoading();
                    if (ossUploadCallback == null) {
                        ossUploadCallback = new OssUploadCallback(this);
                    }
                    String filePath = MediaFileUtils.getRealFilePath(selected);
                    ImageUploader.getInstance(ossUploadCallback).uploadFile(UploadFileType.AVATAR, filePath);
                }
                break;
            }
            // Every picked path is uploaded in one batch. uploadType 1 sends the result down the
            // album path of OssUploadCallback, which ends in submitPhotoJson.
            case 19: { // Album photos upload
                List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                List<String> filePaths = new ArrayList<>(media.size());
                for (LocalMedia item : media) {
                    filePaths.add(MediaFileUtils.getRealFilePath(item));
                }
                uploadType = 1; // album type
                showLoading();
                if (ossUploadCallback == null) {
                    ossUploadCallback = new OssUploadCallback(this);
                }
                ImageUploader.getInstance(ossUploadCallback).uploadFiles(UploadFileType.ALBUM, filePaths);
                break;
            }
            // Code 21 comes from the video picker. A video whose MIME type is not video/mp4 is
            // rejected with a toast before uploadType or the loading dialog are touched. Accepted
            // items count as album uploads and are compressed first in uploadVideo.
            case 21: { // Video selection
                List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                if (media.size() > 0) {
                    LocalMedia selected = media.get(0);
                    boolean isVideo = selected.getChooseModel() == PictureMimeType.ofVideo();
                    if (isVideo && !"video/mp4".equals(selected.getMimeType())) {
                        ToastHelper.showBottom(App.getInstance(), "视频仅支持mp4，请重选");
                        return;
                    }
                    uploadType = 1;
                    String filePath = MediaFileUtils.getRealFilePath(selected);
                    showLoading();
                    loadingDialog.setHint("视频处理中");
                    if (ossUploadCallback == null) {
                        ossUploadCallback = new OssUploadCallback(this);
                    }
                    uploadVideo(filePath);
                }
                break;
            }
            // Reloads the album from UserManager's cached photo list and rebuilds the grid.
            case 22: // returned from album preview
                loadPhotos();
                break;
            // The label result arrives as a JSON string array under "data" and replaces the
            // contents of mLvLable.
            case 9: { // label editing
                String labelJson = data.getStringExtra("data");
                List<String> labels = JSON.parseArray(labelJson, String.class);
                mLvLable.populate(labels.toArray(new String[labels.size()]), false, false);
                break;
            }
            case 16: { // character editing
                String charJson = data.getStringExtra("data");
                List<String> characters = JSON.parseArray(charJson, String.class);
                mLvCharacter.populate(characters.toArray(new String[characters.size()]), false, false);
                break;
            }
            case 32: // signature editing
                mMeetIntroduction.setText(data.getStringExtra("data"));
                break;
            // Only refreshes the cached user info for the stored uid; no view is rebound.
            case 373:
                userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
                break;
            // Clears the daily edit lock, so the save button validates and saves again, and
            // refreshes the user info.
            case 5409:
                updateState = 0;
                userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back and the left title button both go through confirmExit, which may ask before
        // finishing.
        EventTracker.track("个人详情页-编辑资料-返回", 6108, requestParams);
        confirmExit();
    }

    @Override
    public void onDestroy() {
        ImageUploader.release();
        super.onDestroy();
    }

    // ── Helper methods ──

    public final void confirmExit() {
        // Finishes at once when the user info has not loaded yet or its isComplete is 2. Otherwise
        // EditInfoOutDialog asks first, and its cancel callback finishes the activity.
        if (userInfo == null || userInfo.getIsComplete() == 2) {
            finish();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new EditInfoOutDialog(this);
            exitDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        }
        // The dialog is built once, and show is skipped while it is already visible.
        if (exitDialog.isShowing()) {
            return;
        }
        exitDialog.show();
    }

    /**
     * The adapter's list ends with the add placeholder that setPhotoList adds. If the new photos
     * plus the current entries come to more than 16, the placeholder is dropped and the photos go
     * at the end; otherwise they are inserted just before it. For example, 10 photos + add plus 3
     * new gives 14, so they go in at index 10. With 14 photos + add, 2 new gives 17, so the list
     * becomes 16 photos.
     */
    public final void appendPhotos(List<PhotoInfo> newPhotos) {
        ArrayList<PhotoInfo> existing = albumAdapter.getPhotos();
        if (newPhotos != null) {
            if (newPhotos.size() + existing.size() > 16) {
                existing.remove(existing.size() - 1);
                existing.addAll(newPhotos);
            } else {
                existing.addAll(existing.size() - 1, newPhotos);
            }
        }
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * The signature text is limited to 20 characters. The album grid is set up only when
     * initPhotoRecycler inflated it: 4 columns, nested scrolling off, and drag reordering through
     * an ItemTouchHelper that the adapter also keeps.
     */
    public final void initView() {
        mTxtTitle.setText("编辑资料");
        mBtnRight.setText("保存");
        initPhotoRecycler();
        mMeetIntroduction.getTextView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        if (photoRecycler != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            photoRecycler.setLayoutManager(layoutManager);
            photoRecycler.setNestedScrollingEnabled(false);
            photoRecycler.addItemDecoration(new GridDecoration());

            albumAdapter = new MyAlbumAdapter(this, 17, albumListener);
            SimpleItemTouchHelperCallback touchCallback = new SimpleItemTouchHelperCallback(albumAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
            touchHelper.attachToRecyclerView(photoRecycler);
            albumAdapter.setItemTouchHelper(touchHelper);

            photoRecycler.setAdapter(albumAdapter);
            loadPhotos();
        }
    }

    /**
     * The dialog is created once and shown again on every avatar tap.
     */
    public final void showUploadPhotosDialog() {
        if (uploadPhotosDialog == null) {
            uploadPhotosDialog = new UploadPhotosDialog(this, 18);
        }
        uploadPhotosDialog.show();
    }

    // Static accessors used by the inner and nested classes
    public static void invokeShowPhotoPicker(EditInfoActivity outer) {
        outer.showPhotoPicker();
    }

    public static void invokeOpenPhotoPicker(EditInfoActivity outer, int remaining, int requestCode) {
        outer.openPhotoPicker(remaining, requestCode);
    }

    public static void invokeShowVerifyDialog(EditInfoActivity outer) {
        outer.showVerifyDialog();
    }

    public static void invokeSubmitPhotoJson(EditInfoActivity outer, String json) {
        outer.submitPhotoJson(json);
    }

    public static int getUploadType(EditInfoActivity outer) {
        // Returns the raw mode read by the listener and OssUploadCallback: -1 idle, 0 avatar, 1
        // album.
        return outer.uploadType;
    }

    /**
     * The setter helpers store the value and return the same value.
     */
    public static int setUploadType(EditInfoActivity outer, int value) {
        outer.uploadType = value;
        return value;
    }

    public static int getGender(EditInfoActivity outer) {
        return outer.gender;
    }

    public static MyAlbumAdapter getAlbumAdapter(EditInfoActivity outer) {
        return outer.albumAdapter;
    }

    public static void appendPhotosTo(EditInfoActivity outer, List photos) {
        outer.appendPhotos(photos);
    }

    public static OssUploadCallback getOssUploadCallback(EditInfoActivity outer) {
        return outer.ossUploadCallback;
    }

    public static UserInfo getUserInfo(EditInfoActivity outer) {
        return outer.userInfo;
    }

    public static TreeMap getRequestParams(EditInfoActivity outer) {
        return outer.requestParams;
    }

    public static List setSelectedCities(EditInfoActivity outer, List cities) {
        outer.selectedCities = cities;
        return cities;
    }

    public static PublishSubject getPhotoSubject(EditInfoActivity outer) {
        return outer.photoSubject;
    }

    public static String setThumbnailId(EditInfoActivity outer, String value) {
        outer.thumbnailId = value;
        return value;
    }

    public static String setOriginId(EditInfoActivity outer, String value) {
        outer.originId = value;
        return value;
    }

    public static String setAvatarPath(EditInfoActivity outer, String value) {
        outer.avatarPath = value;
        return value;
    }

    public static String setBlurAvatar(EditInfoActivity outer, String value) {
        outer.blurAvatar = value;
        return value;
    }

    public static boolean setAvatarChanged(EditInfoActivity outer, boolean value) {
        outer.avatarChanged = value;
        return value;
    }

    public static boolean isAvatarChanged(EditInfoActivity outer) {
        return outer.avatarChanged;
    }

    // ── Callback adapters ──

    public MyAlbumAdapter.AlbumActionListener albumListener = new MyAlbumAdapter.AlbumActionListener() {
        // Taps, adds and reorders on the album grid arrive here. Tapping a photo opens the preview
        // under code 22, whose result reloads the album.
        @Override
        public void onPhotoClick(ArrayList<PhotoInfo> photos, int position) {
            AlbumPreviewActivity.launchFromList(EditInfoActivity.this, 22, photos, position);
        }

        @Override
        public void onAddClick() {
            // When gender is 1 and verify status is not 2, the verify dialog is shown instead of
            // any picker.
            if (getGender(EditInfoActivity.this) == 1
                    && getUserInfo(EditInfoActivity.this).getVerifyStatus() != 2) {
                invokeShowVerifyDialog(EditInfoActivity.this);
                return;
            }
            // A second pick is refused while an upload is running, because one uploadType value
            // and one callback serve every upload.
            if (getUploadType(EditInfoActivity.this) != -1) {
                ToastHelper.showBottom(App.getInstance(), "上传中，请稍候");
                return;
            }
            MyAlbumAdapter adapter = getAlbumAdapter(EditInfoActivity.this);
            // Subtracts the add placeholder, which is still present whenever this button can be
            // tapped. For example, 5 photos + add gives 6 items and a count of 5.
            int currentCount = adapter.getItemCount() - 1;
            if (currentCount >= 16) {
                ToastHelper.showBottom(App.getInstance(), "无法再上传更多照片或视频");
                return;
            }
            if (getGender(EditInfoActivity.this) == 1) {
                invokeShowPhotoPicker(EditInfoActivity.this);
            } else {
                // For other genders, the image picker opens directly under code 19 with room for
                // the remaining slots, so a count of 5 allows 11. Gender 1 goes through the
                // photo/video choice dialog instead.
                invokeOpenPhotoPicker(EditInfoActivity.this, 16 - currentCount, 19);
            }
        }

        @Override
        public void onPhotosChanged(List<PhotoInfo> photos) {
            // Only the last order within a burst of drags is saved, because of the one-second
            // debounce set up in loadUserData.
            getPhotoSubject(EditInfoActivity.this).onNext(photos);
        }
    };

    // ── Private implementation methods ──

    public final void setupTouchListeners() {
        // Both listeners only record an event on ACTION_DOWN and return false, so the EditText
        // still handles the touch for focus and cursor placement.
        mEtWechat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EventTracker.track("个人详情编辑资料-微信", 6113, getRequestParams(EditInfoActivity.this));
                }
                return false;
            }
        });
        mEtQq.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EventTracker.track("个人详情编辑资料-QQ", 6112, getRequestParams(EditInfoActivity.this));
                }
                return false;
            }
        });
    }

    public final void loadUserData() {
        // Observable.just reads the uid at once, and with no subscribeOn the UserManager lookup in
        // map runs on the calling thread during onCreate. observeOn then delivers bindUserInfo on
        // the main thread.
        Disposable userSub = Observable.just(KvStore.getLong("uid", 0L))
                .map(uid -> UserManager.getInstance().getUserInfo(uid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindUserInfo, new NetworkErrorHandler(""));
        disposable.add(userSub);

        // throttleWithTimeout works like debounce: a list is emitted only after one second passes
        // with no newer list, and savePhotoOrder then sends it.
        Disposable throttledSub = photoSubject
                .throttleWithTimeout(1L, TimeUnit.SECONDS)
                .subscribe(this::savePhotoOrder, new NetworkErrorHandler(""));
        disposable.add(throttledSub);
    }

    public final void initPhotoRecycler() {
        // The album section is inflated only when CityFragment.tabMode is 1. Otherwise
        // photoRecycler stays null and initView builds neither the grid nor albumAdapter.
        if (CityFragment.tabMode == 1) {
            View photoSection = LayoutInflater.from(this).inflate(R.layout.include_edit_infol_male, mLlContent, false);
            mLlContent.addView(photoSection);
            photoRecycler = photoSection.findViewById(R.id.rv_album);
        }
    }

    public final void bindUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        avatarPath = userInfo.getAvatar();
        blurAvatar = this.userInfo.getBlurAvatar();

        // The current avatar is drawn circle-cropped and at 40% opacity.
        Glide.with(getApplicationContext())
                .load(userInfo.getAvatar())
                .apply(ImageOptions.defaultAvatarOptions())
                .apply(RequestOptions.circleCropTransform())
                .into(mAvatar);
        mAvatar.setAlpha(0.4f);

        mNickName.setText(TextHelper.removeNewlines(userInfo.getNickname()));

        // Set meet city
        List<UserInfo.MeetCityListBean> cityList = userInfo.getMeetCityList();
        // Joins the city names with spaces for display and the IDs with commas into the view's
        // tag, trimming each trailing separator. For example, IDs 1 and 2 give the tag "1,2". Each
        // city is also added to selectedCities so the picker opens with them selected.
        if (cityList != null && !cityList.isEmpty()) {
            StringBuilder cityNames = new StringBuilder();
            StringBuilder cityIds = new StringBuilder();
            for (UserInfo.MeetCityListBean city : cityList) {
                cityNames.append(city.getCityName()).append(" ");
                cityIds.append(city.getCityId()).append(",");
                Province.City cityObj = new Province.City();
                cityObj.setCode(city.getCityId());
                cityObj.setName(city.getCityName());
                selectedCities.add(cityObj);
            }
            cityNames.deleteCharAt(cityNames.length() - 1);
            cityIds.deleteCharAt(cityIds.length() - 1);
            mMeetCity.setText(cityNames.toString());
            mMeetCity.setTag(cityIds.toString());
        }

        // An age of 0 or less leaves the field empty, so the age picker starts at its default
        // index.
        if (userInfo.getAge() > 0) {
            mAge.setText(String.valueOf(userInfo.getAge()));
        }
        mProfession.setText(userInfo.getProfession());
        mHeight.setText(userInfo.getHeight());
        mWeight.setText(userInfo.getWeight());

        // For gender 1, the height, weight and shape rows are shown, and the WeChat row only when
        // AppLogger.isReview is set. The character and meet-condition rows are hidden. A QQ value
        // of "0" is shown as empty.
        if (gender == 1) {
            mHeight.setVisibility(View.VISIBLE);
            mWeight.setVisibility(View.VISIBLE);
            mMeetShape.setVisibility(View.VISIBLE);
            if (AppLogger.isReview) {
                mLlWechat.setVisibility(View.VISIBLE);
            }
            mMeetCharacter.setVisibility(View.GONE);
            mLvCharacter.setVisibility(View.GONE);
            mMeetCondition.setVisibility(View.GONE);

            mEtWechat.setText(userInfo.getWeixin());
            String qq = userInfo.getQq();
            mEtQq.setText("0".equals(qq) ? "" : qq);
            mHeight.setText(userInfo.getHeight());
            mWeight.setText(userInfo.getWeight());
            mMeetShape.setText(userInfo.getShape());

            List<String> tags = userInfo.getTag();
            mLvLable.populate(tags.toArray(new String[tags.size()]), false, false);
        } else {
            // For other genders, getTag fills mLvCharacter and getCharacter fills mLvLable, which
            // is the reverse of how the views are named; validateAndSave reads them back the same
            // way.
            List<String> tags = userInfo.getTag();
            mLvCharacter.populate(tags.toArray(new String[tags.size()]), false, false);

            List<String> characters = userInfo.getCharacter();
            mLvLable.populate(characters.toArray(new String[characters.size()]), false, false);

            mMeetCondition.setText(userInfo.getMeetScene());
        }

        mProfession.setText(userInfo.getProfession());
        mMeetIntroduction.setText(userInfo.getSignature());
    }

    /**
     * Offers 140 to 230 cm, which is 91 entries, so the index is the value minus 140. For example,
     * "175CM" becomes 175 and index 35, and empty text selects index 28, which is 168. Confirming
     * stores the item with "CM" appended.
     */
    public final void showHeightPicker() {
        if (heightPicker != null) {
            if (!heightPicker.isDialogShowing()) {
                heightPicker.showDialog();
            }
            return;
        }
        List<String> heights = new ArrayList<>();
        for (int i = 140; i <= 230; i++) {
            heights.add(String.valueOf(i));
        }
        heightPicker = new WheelPicker<>(this, heights);
        String currentHeight = mHeight.getText();
        if (TextUtils.isEmpty(currentHeight)) {
            heightPicker.setSelectedIndex(28);
        } else {
            int heightVal = Integer.parseInt(currentHeight.substring(0, currentHeight.length() - 2));
            heightPicker.setSelectedIndex(heightVal - 140);
        }
        heightPicker.setTitle("CM");
        heightPicker.setTitle("选择身高");
        heightPicker.setConfirmListener((index, item) -> mHeight.setText(item + "CM"));
        heightPicker.showDialog();
    }

    /**
     * Walks the groups in the map's iteration order, counting them from 1, and selects (group - 1,
     * position) for the first job equal to the current text. When nothing matches, or the field is
     * empty, no selection is made.
     */
    public final void selectCurrentProfession(Map<String, List<String>> jobData) {
        String currentJob = mProfession.getText().trim();
        if (TextUtils.isEmpty(currentJob)) {
            return;
        }
        int group = 0;
        for (String groupKey : jobData.keySet()) {
            List<String> jobList = jobData.get(groupKey);
            group++;
            for (int j = 0; j < jobList.size(); j++) {
                if (jobList.get(j).equals(currentJob)) {
                    professionPicker.select(group - 1, j);
                    return;
                }
            }
        }
    }

    /**
     * The dialog's confirm text and tip are set only once. The title is rebuilt on each call, and
     * the color span starts at offset 8, just after the fixed prefix and its space, so only the
     * count such as "5/16" is colored.
     */
    public final void showPhotoLimitDialog(int currentCount, int requestCode) {
        if (mainDialog == null) {
            mainDialog = new MainDialog(this);
            mainDialog.setConfirmText("去上传");
            mainDialog.showTip("（每次最多上传6张照片）");
        }
        if (mainDialog.isShowing()) {
            return;
        }

        String message = "当前照片数量为 " + currentCount + "/16";
        SpannableString spannable = new SpannableString(message);
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_CEAA61)),
                8, message.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mainDialog.showTitle(spannable);
        // The listener is replaced on every show so it captures the current count and request
        // code. Confirming opens the picker for min(16 - count, 6) items, so a count of 12 allows
        // 4 and a count of 3 allows 6.
        mainDialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int i) {
                int remaining = 16 - currentCount;
                if (remaining > 6) {
                    remaining = 6;
                }
                invokeOpenPhotoPicker(EditInfoActivity.this, remaining, requestCode);
            }

            @Override
            public void cancel() {
            }
        });
        mainDialog.show();
    }

    public final void showPhotoPicker() {
        if (photoVideoPickerDialog == null) {
            photoVideoPickerDialog = new PhotoVideoPickerDialog(this, type -> {
                // This value is the current item count without the add placeholder. Choosing
                // photos (type 19) goes through the limit dialog, and any other type opens the
                // video picker under code 21.
                int remaining = albumAdapter.getItemCount() - 1;
                if (19 == type) {
                    showPhotoLimitDialog(remaining, 19);
                } else {
                    openPhotoPicker(16 - remaining, 21);
                }
            });
        }
        if (photoVideoPickerDialog.isShowing()) {
            return;
        }
        photoVideoPickerDialog.show();
    }

    public final void openPhotoPicker(int maxCount, int requestCode) {
        openPhotoPicker(PictureSelector.create(this), maxCount, requestCode);
    }

    /** The album's picker, opened from the selector of the screen that takes its result. */
    public static void openPhotoPicker(PictureSelector selector, int maxCount, int requestCode) {
        selector
                .openGallery(requestCode == 21 ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(1)
                .theme(R.style.picture_WeChat_style)
                .setPictureStyle(PictureStyleProvider.getStyle())
                .isWeChatStyle(true)
                .maxSelectNum(requestCode == 19 ? maxCount : 1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxCount <= 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .showCropGrid(false)
                .isEnableCrop(requestCode == 18)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .cutOutQuality(100)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .videoMaxSecond(16)
                .recordVideoSecond(15)
                .forResult(requestCode);
    }

    public final void savePhotoOrder(List<PhotoInfo> photos) {
        // Gives each photo a sort value equal to its position and sends a JSON object mapping
        // photoId to that position as a string. For example, ids a and b give {"a":"0","b":"1"}.
        // The trailing comma is removed before the closing brace.
        Disposable sortSub = Observable.just(photos)
                .flatMap(photoList -> {
                    StringBuilder sb = new StringBuilder("{");
                    for (int i = 0; i < photoList.size(); i++) {
                        PhotoInfo photo = photoList.get(i);
                        photo.setSort("" + i);
                        sb.append("\"").append(photo.getPhotoId()).append("\":\"").append(i).append("\",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("}");
                    return ApiService.getInstance().updateSortOrder(sb.toString());
                })
                .subscribe();
        disposable.add(sortSub);
    }

    public final void showVerifyDialog() {
        if (verifyDialog == null) {
            // The verify dialog is created once and then reused.
            verifyDialog = new VerifyDialog(this, 9);
        }
        verifyDialog.show();
    }

    public final void loadPhotos() {
        List<PhotoInfo> photos = UserManager.getInstance().getPhotoList();
        // A non-empty cached list is applied from a one-time idle handler, which returns false so
        // it is removed after it runs. Explode and ChangeBounds transitions are started before
        // that so the grid change is animated. An empty list resets the grid at once to just the
        // add placeholder.
        if (photos != null && !photos.isEmpty()) {
            Looper.myQueue().addIdleHandler(() -> {
                if (albumAdapter != null) {
                    setPhotoList(photos);
                }
                return false;
            });
            if (photoRecycler != null) {
                TransitionManager.beginDelayedTransition(photoRecycler, new Explode());
                TransitionManager.beginDelayedTransition((ViewGroup) photoRecycler.getParent(), new ChangeBounds());
            }
        } else {
            setPhotoList(null);
        }
    }

    public final void setPhotoList(List<PhotoInfo> photos) {
        // Changes the adapter's own list in place. The add placeholder (isAdd 1) is appended only
        // while there are fewer than 16 photos, so a full album of 16 has none; appendPhotos and
        // onAddClick rely on this.
        ArrayList<PhotoInfo> adapterList = albumAdapter.getPhotos();
        adapterList.clear();
        if (photos != null) {
            adapterList.addAll(photos);
        }
        if (adapterList.size() < 16) {
            PhotoInfo addButton = new PhotoInfo();
            addButton.setIsAdd(1);
            adapterList.add(addButton);
        }
        albumAdapter.notifyDataSetChanged();
    }

    public final void showCityPicker() {
        // The province data is loaded once and kept, and the picker is built once with the current
        // selectedCities.
        if (provinces == null) {
            provinces = MediaFileUtils.loadProvinces();
        }
        if (cityPicker == null) {
            cityPicker = new CityMultiSelectionPicker(provinces, selectedCities);
            cityPicker.setSelectionListener(new CityCallback() {
                @Override
                public void onCitiesLoaded(List<Province.City> list) {
                    // An empty confirmation clears both the text and the ID tag, so
                    // validateAndSave will refuse to save. A non-empty one is joined the same way
                    // as in bindUserInfo, with spaces for names and commas for codes.
                    if (list == null || list.isEmpty()) {
                        mMeetCity.setText("");
                        mMeetCity.setTag("");
                        return;
                    }
                    selectedCities = list;
                    StringBuilder names = new StringBuilder();
                    StringBuilder codes = new StringBuilder();
                    for (Province.City city : list) {
                        names.append(city.getName()).append(" ");
                        codes.append(city.getCode()).append(",");
                    }
                    names.deleteCharAt(names.length() - 1);
                    codes.deleteCharAt(codes.length() - 1);
                    mMeetCity.setText(names.toString());
                    mMeetCity.setTag(codes.toString());
                }
            });
        }
        cityPicker.show(getSupportFragmentManager(), CityMultiSelectionPicker.class.getSimpleName());
    }

    public final void showProfessionPicker() {
        if (professionPicker != null) {
            if (!professionPicker.isDialogShowing()) {
                professionPicker.showDialog();
            }
            return;
        }
        // The profession data is loaded only when the picker is first built, and the current
        // profession is preselected before the first show.
        Map<String, List<String>> jobData = ProfessionData.load();
        ProfessionPickerDialog jobPicker = new ProfessionPickerDialog(this);
        jobPicker.setData(jobData);
        jobPicker.setOnSelectListener(item -> mProfession.setText(item));
        professionPicker = jobPicker;
        jobPicker.setTitle("选择职业");
        selectCurrentProfession(jobData);
        professionPicker.showDialog();
    }

    // ── Static consumer classes ──

    /** The album request's JSON for uploaded files, as the edit screen and the me tab send it. */
    public static String albumJson(List<OSSImageBean> images) {
        StringBuilder json = new StringBuilder("[");
        for (OSSImageBean image : images) {
            String path = image.getUrl();
            boolean isVideo = path.toLowerCase().endsWith(".mp4");
            // Videos use a .png cover for the thumbnail and blur paths
            String thumbPath = isVideo ? path.substring(0, path.lastIndexOf(".")) + ".png" : path;
            json.append("{\"narrowPath\":\"").append("thumbnail/").append(isVideo ? thumbPath : path)
                    .append("\",\"originPath\":\"").append(path)
                    .append("\",\"blurPath\":\"").append("blur/").append(isVideo ? thumbPath : path)
                    .append("\",\"narrowPathRequestId\":\"").append(image.getThumbnailId())
                    .append("\",\"originPathRequestId  \":\"").append(image.getOriginId())
                    .append("\",\"blurPathRequestId \":\"").append(image.getBlurId())
                    .append("\",\"type\":\"").append(isVideo ? 2 : 1)
                    .append("\",\"fire\":0},");
        }
        // Removes the comma after the last entry before closing the array.
        json.deleteCharAt(json.length() - 1);
        json.append("]");
        return json.toString();
    }

    /**
     * Receives ImageUploader results and holds the activity only weakly, so every method returns
     * quietly once the activity has been collected. onFailure only moves the loading dialog's
     * progress to the given value.
     */
    public static class OssUploadCallback implements ImageCallback {
        public WeakReference<EditInfoActivity> activityRef;

        public OssUploadCallback(EditInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(int progress) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            UploadProgressDialog dialog = activityRef.get().loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
            }
        }

        @Override
        public void onSuccess(List<OSSImageBean> images, int failedCount) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            EditInfoActivity activity = activityRef.get();

            // The upload mode chosen before the upload decides what happens here. Every branch,
            // including empty results, ends by resetting the mode to -1.
            switch (EditInfoActivity.getUploadType(activity)) {
                case 0: { // avatar
                    if (images == null || images.isEmpty()) {
                        activity.dismissLoading();
                        ToastHelper.showBottom(App.getInstance(), "头像上传失败，晚点再试试");
                        break;
                    }
                    OSSImageBean image = images.get(0);
                    EditInfoActivity.setAvatarChanged(activity, true);
                    // The server path is stored with a "thumbnail/" prefix for the avatar field
                    // and bare for the blur field, together with the upload request IDs. The
                    // preview loads the local path from getPath so it appears without another
                    // download.
                    EditInfoActivity.setAvatarPath(activity, "thumbnail/" + image.getUrl());
                    EditInfoActivity.setBlurAvatar(activity, image.getUrl());
                    EditInfoActivity.setOriginId(activity, image.getOriginId());
                    EditInfoActivity.setThumbnailId(activity, image.getThumbnailId());
                    Glide.with(App.getInstance())
                            .load(images.get(0).getPath())
                            .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                            .into(activity.mAvatar);
                    activity.dismissLoading();
                    break;
                }
                case 1: { // album photos
                    if (images == null || images.isEmpty()) {
                        activity.dismissLoading();
                        ToastHelper.showBottom(App.getInstance(), "网络异常，请重试");
                        break;
                    }
                    // Partial failures are reported only as a count, and every file that did
                    // upload is still submitted to the album.
                    if (failedCount > 0) {
                        ToastHelper.showBottom(App.getInstance(),
                                String.format(Locale.CHINESE, "有%d个文件上传失败", failedCount));
                    }
                    // The album request runs asynchronously, and PhotoListConsumer or the error
                    // handler in submitPhotoJson dismisses the loading dialog once it ends.
                    EditInfoActivity.invokeSubmitPhotoJson(activity, albumJson(images));
                    break;
                }
                default:
                    break;
            }
            EditInfoActivity.setUploadType(activity, -1);
        }
    }

    /**
     * Receives the album entries the server returns for the submitted JSON, clears the upload
     * mode, appends them through appendPhotos and dismisses the loading dialog.
     */
    public static class PhotoListConsumer implements ThrowingConsumer<List<PhotoInfo>> {
        public WeakReference<EditInfoActivity> activityRef;

        public PhotoListConsumer(EditInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<PhotoInfo> photos) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            EditInfoActivity activity = activityRef.get();
            EditInfoActivity.setUploadType(activity, -1);
            EditInfoActivity.appendPhotosTo(activity, photos);
            activity.dismissLoading();
        }
    }

    /**
     * Handles a successful profile save. NimSessionHelper.handleUserInfo runs before the activity
     * check, so it runs even when the screen is gone. Then the new user info is stored, RESULT_OK
     * is returned to the caller and the activity finishes.
     */
    public static class SaveProfileConsumer implements ThrowingConsumer<RegisterBean> {
        public WeakReference<EditInfoActivity> activityRef;

        public SaveProfileConsumer(EditInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(RegisterBean response) {
            NimSessionHelper.handleUserInfo(response.getUserInfo());
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            EditInfoActivity activity = activityRef.get();
            activity.dismissMessage();
            if (EditInfoActivity.isAvatarChanged(activity)) {
                AppLogger.avatarFlag = false;
            }
            UserManager.getInstance().saveUserInfo(response.getUserInfo());
            activity.setResult(RESULT_OK, new Intent());
            activity.finish();
        }
    }

    public final void uploadVideo(String filePath) {
        // Compression runs on the io scheduler through subscribeOn, and the resulting path is
        // handled on the main thread. The compressed file is uploaded as an album item with the
        // shared OssUploadCallback.
        Disposable uploadSub = Observable.just(filePath)
                .map(path -> compressVideo(path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String compressedPath) throws Exception {
                        ImageUploader.getInstance(EditInfoActivity.getOssUploadCallback(EditInfoActivity.this))
                                .uploadFile(UploadFileType.ALBUM, compressedPath);
                    }
                }, new NetworkErrorHandler("视频压缩失败") {
                    // When compression reports an error through this handler, the original,
                    // uncompressed file is uploaded instead, so the pick is not lost.
                    @Override
                    public void handleForestException(ForestException e) {
                        // Fall back to uploading the original file
                        ImageUploader.getInstance(EditInfoActivity.getOssUploadCallback(EditInfoActivity.this))
                                .uploadFile(UploadFileType.ALBUM, filePath);
                    }
                });
        disposable.add(uploadSub);
    }

    public final String compressVideo(String filePath) throws Exception {
        // Returns the compressed file's path, with output written to the app's camera directory.
        // Any failure is thrown and reaches the error handler in uploadVideo.
        return VideoCompressor.getInstance(this).compress(filePath, MediaFileUtils.getCameraDirectory(this));
    }

    public final void submitPhotoJson(String photoJson) {
        // Posts the album JSON. On success, PhotoListConsumer appends the returned entries. On
        // failure, the upload mode is reset so adding is allowed again, the loading dialog is
        // dismissed, and the server message is shown, or a default text when it is empty.
        Disposable photoSub = ApiService.getInstance().fetchUserAlbum(photoJson)
                .subscribe(new PhotoListConsumer(this),
                        new NetworkErrorHandler("/n3/edcr/vjiel") {
                            @Override
                            public void handleForestException(ForestException e) {
                                EditInfoActivity.setUploadType(EditInfoActivity.this, -1);
                                dismissLoading();
                                String msg = e.getMessage();
                                ToastHelper.showBottom(App.getInstance(),
                                        TextUtils.isEmpty(msg) ? "上传失败，晚点再试试" : msg);
                            }
                        });
        disposable.add(photoSub);
    }
}
