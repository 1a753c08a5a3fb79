/*
 * Shows the outcome of a face verification and reports it once through the verifier's result
 * callback. onCreate reads the outcome flags, codes, messages and scores from the fragment
 * arguments, and the result image from the shared NortaTiaVerifier instance. initViews then
 * inflates the layout, and bindViews picks one of three displays: local error, success, or
 * server/network failure. The complete, retry and exit buttons and the back key all share the
 * submitted flag, so only the first of them takes effect. Except for retry, each builds a Header
 * for the callback when one is registered and then finishes the host activity.
 */
package com.webank.facelight.ui.fragment;

import device.info.WbaFacade;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.facelight.R;
import com.webank.facelight.ui.FaceVerifyActivity;

import nortatia.verify.NortaTiaVerifier;

import log.FileLogger;

import nortatia.result.FaceError;
import nortatia.result.Header;

/**
 * 人脸验证结果页面
 */
public class FaceResultFragment extends BaseFragment2 {
    /**
     * Chooses between the success and failure displays and sets the reported success flag, but
     * localError is checked first in bindViews and overrides it.
     */
    public boolean uploadSuccess;
    /**
     * Set by the first back press or button click; later clicks and key presses see it and do
     * nothing, so the callback fires at most once.
     */
    public boolean submitted;
    /**
     * Marks a failure raised on the device rather than by the comparison; it selects the local
     * error view and the WBFaceErrorDomainNativeProcess domain on exit.
     */
    public boolean localError;
    /**
     * Raw failure text; showFailView splits it on ';' into up to three reason lines, and it is
     * also passed through as the error reason.
     */
    public String faceMsg;
    public String sign;
    public String faceCode;
    /**
     * Text shown for a local error; on exit it becomes the error description.
     */
    public String showMsg;
    public String similarity;
    public String liveRate;
    public String image;
    /**
     * The value "0" hides the retry button and restyles the exit button as the main action.
     */
    public String isRetry;

    /**
     * Fetched from NortaTiaVerifier.getInstance() in onCreate; supplies the result callback, the
     * agreement number and the retry counter read by getFaceDiffScore.
     */
    public NortaTiaVerifier verifyController;
    public ImageView successImage;
    public ImageView failImage;
    public TextView tipTypeView;
    public LinearLayout reasonLayout;
    public TextView reasonView;
    public TextView reason2View;
    public TextView reason3View;
    public TextView completeButton;
    public TextView retryButton;
    public TextView exitButton;

    @Override
    public void initViews() {
        // Layout is inflated before bindViews looks up its views, and the fields read by bindViews
        // must already have been filled by onCreate.
        this.setContentView(R.layout.wbcf_verify_result_layout);
        this.initContentView();
        this.bindViews();
    }

    /**
     * The root view must be focusable in touch mode and hold focus, or it receives no key events;
     * onResume calls this so the listener is in place again after each resume.
     */
    public final void registerBackKeyListener() {
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_UP of the back key is handled, so one press reports once; other
                // events return false and keep their default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isSubmitted(FaceResultFragment.this)) {
                        setSubmitted(FaceResultFragment.this, true);
                        // On success the callback gets a Header with no error; if the fragment has
                        // no activity, the event is consumed without finishing anything.
                        if (isUploadSuccess(FaceResultFragment.this)) {
                            verifyController.setTuringEnabled(true);
                            if (verifyController.getResultCallback() != null) {
                                Header resultData = new Header();
                                resultData.setSuccess(true);
                                resultData.setAgreementNo(verifyController.getAgreementNo());
                                resultData.setSign(getSign(FaceResultFragment.this));
                                resultData.setLiveRate(getLiveRate(FaceResultFragment.this));
                                resultData.setSimilarity(getSimilarity(FaceResultFragment.this));
                                resultData.setError(null);
                                verifyController.getResultCallback().onFinish(resultData);
                            }
                            if (getActivity() == null) {
                                return true;
                            }
                        } else if (getActivity() == null) {
                            return true;
                        } else {
                            verifyController.setTuringEnabled(true);
                            if (verifyController.getResultCallback() != null) {
                                Header resultData = new Header();
                                resultData.setSuccess(false);
                                resultData.setAgreementNo(verifyController.getAgreementNo());
                                resultData.setSign(getSign(FaceResultFragment.this));
                                resultData.setLiveRate(getLiveRate(FaceResultFragment.this));
                                resultData.setSimilarity(getSimilarity(FaceResultFragment.this));
                                FaceError errorInfo = new FaceError();
                                // Codes 51100 and 51200 are reported under the network domain with
                                // the request-failed string; every other code goes under the
                                // server domain with faceMsg as its description.
                                if ("51100".equals(getFaceCode(FaceResultFragment.this)) || "51200".equals(getFaceCode(FaceResultFragment.this))) {
                                    errorInfo.setDomain("WBFaceErrorDomainCompareNetwork");
                                    errorInfo.setCode(getFaceCode(FaceResultFragment.this));
                                    errorInfo.setDesc(FaceResultFragment.this.loadString(R.string.wbcf_request_fail));
                                } else {
                                    errorInfo.setDomain("WBFaceErrorDomainCompareServer");
                                    errorInfo.setCode(getFaceCode(FaceResultFragment.this));
                                    errorInfo.setDesc(getFaceMsg(FaceResultFragment.this));
                                }
                                errorInfo.setReason(getFaceMsg(FaceResultFragment.this));
                                resultData.setError(errorInfo);
                                verifyController.getResultCallback().onFinish(resultData);
                            }
                        }
                        // Reached after either branch once an activity is known to exist, so the
                        // result page closes after reporting.
                        FaceResultFragment.this.getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public final void bindViews() {
        this.successImage = (ImageView) this.findView(R.id.verify_result_sucess);
        this.failImage = (ImageView) this.findView(R.id.verify_result_fail);
        this.reasonLayout = (LinearLayout) this.findView(R.id.reasonLl);
        this.tipTypeView = (TextView) this.findView(R.id.tip_type);
        this.reasonView = (TextView) this.findView(R.id.reason);
        this.reason2View = (TextView) this.findView(R.id.reason2);
        this.reason3View = (TextView) this.findView(R.id.reason3);
        this.completeButton = (TextView) this.findClickableView(R.id.complete_button);
        this.retryButton = (TextView) this.findClickableView(R.id.retry_button);
        this.exitButton = (TextView) this.findClickableView(R.id.exit_button);
        // Precedence is local error, then upload success, then failure, so a local error with
        // uploadSuccess true still shows as a failure.
        if (this.localError) {
            this.showLocalErrorView();
        } else if (this.uploadSuccess) {
            this.showSuccessView();
        } else {
            this.showFailView();
        }
    }

    public final void showSuccessView() {
        this.tipTypeView.setText(R.string.wbcf_verify_success);
        this.successImage.setVisibility(View.VISIBLE);
        this.reasonLayout.setVisibility(View.GONE);
        this.completeButton.setVisibility(View.VISIBLE);
    }

    public final void showLocalErrorView() {
        this.tipTypeView.setText(R.string.wbcf_verify_failed);
        this.failImage.setVisibility(View.VISIBLE);
        // With isRetry "0" retry is never offered, whatever the retry count.
        if ("0".equals(this.isRetry)) {
            this.retryButton.setVisibility(View.GONE);
            this.exitButton.setText(R.string.wbcf_quit_verify);
            this.exitButton.setTextColor(this.resolveColor(R.color.wbcf_white));
            this.exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else if (this.verifyController.getFaceDiffScore() < 3) {
            this.retryButton.setVisibility(View.VISIBLE);
        } else {
            this.retryButton.setVisibility(View.GONE);
        }

        this.exitButton.setVisibility(View.VISIBLE);
        // Local errors show only showMsg; the second and third reason lines are hidden.
        FileLogger.debug("FaceResultFragment", "本地错误！errorCode=" + this.faceCode + "; errorMsg=" + this.faceMsg + "; showMsg=" + this.showMsg);
        this.reasonView.setText(this.showMsg);
        this.reason2View.setVisibility(View.GONE);
        this.reason3View.setVisibility(View.GONE);
    }

    public final void showFailView() {
        this.tipTypeView.setText(R.string.wbcf_verify_failed);
        this.failImage.setVisibility(View.VISIBLE);
        // Same retry and exit button rules as the local error view.
        if ("0".equals(this.isRetry)) {
            this.retryButton.setVisibility(View.GONE);
            this.exitButton.setText(R.string.wbcf_quit_verify);
            this.exitButton.setTextColor(this.resolveColor(R.color.wbcf_white));
            this.exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else if (verifyController.getFaceDiffScore() < 3) {
            this.retryButton.setVisibility(View.VISIBLE);
        } else {
            this.retryButton.setVisibility(View.GONE);
        }

        this.exitButton.setVisibility(View.VISIBLE);
        String i;
        // The reason text depends on faceCode: null gives the generic error string, 51100 or 51200
        // give the request-failed string, and any other code shows faceMsg, or the generic string
        // if faceMsg is null.
        if (this.faceCode != null) {
            if (!this.faceCode.equals("51100") && !this.faceCode.equals("51200")) {
                if (this.faceMsg != null) {
                    FileLogger.debug("FaceResultFragment", "faceMsg=" + this.faceMsg);
                    // For example "a;b;c;d" gives reason1 "a" and temp "b;c;d"; from there reason2
                    // is "b" and temp2 is "c;d".
                    if (this.faceMsg.contains(";")) {
                        int firstIndex = this.faceMsg.indexOf(";");
                        String reason1 = this.faceMsg.substring(0, firstIndex);
                        String temp = this.faceMsg.substring(firstIndex + 1);
                        FileLogger.debug("FaceResultFragment", "i=" + firstIndex + " ;reason1=" + reason1 + " ;temp=" + temp);
                        if (temp.contains(";")) {
                            int secondIndex = temp.indexOf(";");
                            String reason2 = temp.substring(0, secondIndex);
                            String temp2 = temp.substring(secondIndex + 1);
                            FileLogger.debug("FaceResultFragment", "i=" + secondIndex + " ;reason2=" + reason2 + " ;temp=" + temp2);
                            // Any further separators are removed rather than split, so "c;d"
                            // becomes "cd" on the third line.
                            String reason3 = temp2.replaceAll(";", "");
                            FileLogger.debug("FaceResultFragment", "i=" + secondIndex + " ;reason3=" + reason3);
                            this.reasonView.setText(reason1);
                            this.reason2View.setText(reason2);
                            this.reason3View.setText(reason3);
                            // Returns early so the final step that hides the third reason line is
                            // skipped; all three lines stay as filled.
                            return;
                        }

                        // With exactly one separator, for example "a;b", the text fills two lines
                        // and the third line is hidden below.
                        FileLogger.debug("FaceResultFragment", "no more msg! reason2=" + temp);
                        this.reasonView.setText(reason1);
                        this.reason2View.setText(temp);
                    } else {
                        this.reasonView.setText(this.faceMsg);
                        this.reason2View.setVisibility(View.GONE);
                    }
                } else {
                    i = "faseMsg is null！";
                    FileLogger.error("FaceResultFragment", i);
                    this.reasonView.setText(this.loadString(R.string.wbcf_error_msg));
                    this.reason2View.setVisibility(View.GONE);
                }
            } else {
                FileLogger.debug("FaceResultFragment", "faceCode=" + this.faceCode + ";faceMsg=" + this.faceMsg);
                this.reasonView.setText(this.loadString(R.string.wbcf_request_fail));
                this.reason2View.setVisibility(View.GONE);
            }
        } else {
            i = "FaceResultView showFailView,faceCode is null！";
            FileLogger.error("FaceResultFragment", i);
            this.reasonView.setText(this.loadString(R.string.wbcf_error_msg));
            this.reason2View.setVisibility(View.GONE);
        }

        // Every path that does not fill three reasons ends here, so the third line shows only for
        // messages with two or more separators.
        this.reason3View.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        Bundle param = new Bundle();
        int id = view.getId();
        if (id == R.id.complete_button) {
            // Complete is shown only on the success view; a second tap after submitting is
            // ignored.
            if (this.submitted) {
                return;
            }

            this.submitted = true;
            // Each reporting path calls setTuringEnabled(true) before the callback.
            this.verifyController.setTuringEnabled(true);
            if (this.verifyController.getResultCallback() != null) {
                Header resultData = new Header();
                resultData.setSuccess(true);
                resultData.setAgreementNo(this.verifyController.getAgreementNo());
                resultData.setSign(this.sign);
                resultData.setLiveRate(this.liveRate);
                resultData.setSimilarity(this.similarity);
                // Only the complete path adds the image loaded in onCreate to the result.
                resultData.setImage(this.image);
                resultData.setError(null);
                this.verifyController.getResultCallback().onFinish(resultData);
            }
            if (this.getActivity() == null) {
                return;
            }
        } else {
            int retryCount;
            // Retry does not finish the activity or call the callback; it raises the counter and
            // switches the host back to the live fragment.
            if (id == R.id.retry_button) {
                if (!this.submitted) {
                    this.submitted = true;
                    // The stored count is incremented and written back, so a count of 0 becomes 1;
                    // the same counter decides whether retry is shown later.
                    int i = this.verifyController.getFaceDiffScore();
                    FileLogger.debug("FaceResultFragment", "origin retryCount=" + i);
                    retryCount = i + 1;
                    FileLogger.debug("FaceResultFragment", "after click retryCount=" + retryCount);
                    this.verifyController.setFaceDiffScore(retryCount);
                    WbaFacade.start(this.getActivity(), "resultpage_retry_clicked", "retryCount=" + retryCount, null);
                    // The host activity is cast to FaceVerifyActivity, so this fragment is
                    // expected to live inside that activity.
                    param.putBoolean("isTryAgain", true);
                    ((FaceVerifyActivity) this.getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceLiveFragment, param);
                }

                return;
            } else {
                // A click on any other view, or a repeat after submitting, falls to the final
                // return and does nothing.
                if (id == R.id.exit_button && !this.submitted) {
                    this.submitted = true;
                    // With no activity the flag is still set, so the exit is consumed without
                    // reporting.
                    if (this.getActivity() == null) {
                        return;
                    }

                    this.verifyController.setTuringEnabled(true);
                    Header resultData;
                    FaceError errorInfo;
                    String faceMsg;
                    // Local errors report the native-process domain, with showMsg as the
                    // description and faceMsg as the reason.
                    if (this.localError) {
                        if (this.verifyController.getResultCallback() != null) {
                            resultData = new Header();
                            resultData.setSuccess(false);
                            resultData.setAgreementNo(this.verifyController.getAgreementNo());
                            resultData.setSign(this.sign);
                            resultData.setLiveRate(this.liveRate);
                            resultData.setSimilarity(this.similarity);
                            errorInfo = new FaceError();
                            errorInfo.setDomain("WBFaceErrorDomainNativeProcess");
                            errorInfo.setCode(this.faceCode);
                            faceMsg = this.showMsg;
                            errorInfo.setDesc(faceMsg);
                            errorInfo.setReason(this.faceMsg);
                            resultData.setError(errorInfo);
                            this.verifyController.getResultCallback().onFinish(resultData);
                        } else {
                            // With no callback registered the activity is finished without
                            // reporting.
                            this.getActivity().finish();
                            return;
                        }
                    } else if (this.verifyController.getResultCallback() != null) {
                        resultData = new Header();
                        resultData.setSuccess(false);
                        resultData.setAgreementNo(this.verifyController.getAgreementNo());
                        resultData.setSign(this.sign);
                        resultData.setLiveRate(this.liveRate);
                        resultData.setSimilarity(this.similarity);
                        errorInfo = new FaceError();
                        // Same network or server domain split as the back key handler, keyed on
                        // faceCode 51100 and 51200.
                        if (!"51100".equals(this.faceCode) && !"51200".equals(this.faceCode)) {
                            errorInfo.setDomain("WBFaceErrorDomainCompareServer");
                            errorInfo.setCode(this.faceCode);
                            errorInfo.setDesc(this.faceMsg);
                        } else {
                            errorInfo.setDomain("WBFaceErrorDomainCompareNetwork");
                            errorInfo.setCode(this.faceCode);
                            errorInfo.setDesc(this.loadString(R.string.wbcf_request_fail));
                        }
                        errorInfo.setReason(this.faceMsg);
                        resultData.setError(errorInfo);
                        this.verifyController.getResultCallback().onFinish(resultData);
                    } else {
                        this.getActivity().finish();
                        return;
                    }
                } else {
                    return;
                }
            }
        }

        // Shared finish for the complete path and for exits that reached the callback; retry and
        // ignored clicks return before it.
        this.getActivity().finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every flag is false and every string null, so bindViews shows the
        // failure view with the generic error text, because faceCode is null.
        if (this.getArguments() != null) {
            Bundle args = this.getArguments();
            this.uploadSuccess = args.getBoolean("FACE_UPLOAD_VERIFY_SUCCESS");
            this.localError = args.getBoolean("faceLocalError");
            this.showMsg = args.getString("faceShowMsg");
            args.getInt("errorCode");
            this.faceCode = args.getString("faceCode");
            this.faceMsg = args.getString("faceMsg");
            this.sign = args.getString("sign");
            this.liveRate = args.getString("liveRate");
            // The key "similiraty" must match the one used when the arguments are built, or
            // similarity stays null.
            this.similarity = args.getString("similiraty");
            this.isRetry = args.getString("isRetry");
        }
        // The image is copied only when both the verifier and its result image info exist;
        // otherwise it stays null.
        verifyController = NortaTiaVerifier.getInstance();
        if (null != verifyController && null != verifyController.getResultImageInfo()) {
            this.image = verifyController.getResultImageInfo().image;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here rather than in initViews so the key listener and focus are set again on
        // each resume.
        this.registerBackKeyListener();
    }

    /**
     * Static accessors let the anonymous key listener read and set this fragment's fields through
     * an explicit instance.
     */
    public static String getLiveRate(FaceResultFragment faceView) {
        return faceView.liveRate;
    }

    public static String getSimilarity(FaceResultFragment faceView) {
        return faceView.similarity;
    }

    public static boolean isUploadSuccess(FaceResultFragment faceView) {
        return faceView.uploadSuccess;
    }

    public static String getSign(FaceResultFragment faceView) {
        return faceView.sign;
    }

    public static String getFaceCode(FaceResultFragment faceView) {
        return faceView.faceCode;
    }

    public static String getFaceMsg(FaceResultFragment faceView) {
        return faceView.faceMsg;
    }

    public static boolean isSubmitted(FaceResultFragment faceView) {
        return faceView.submitted;
    }

    /**
     * Returns the value just assigned, so callers can set and test in one step.
     */
    public static boolean setSubmitted(FaceResultFragment faceView, boolean value) {
        return faceView.submitted = value;
    }

    public static NortaTiaVerifier getVerifyController(FaceResultFragment faceView) {
        return faceView.verifyController;
    }
}
