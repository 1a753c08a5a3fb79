/*
 * A bottom-anchored dialog for typing a message. It raises the soft keyboard on show and hides it
 * on dismiss. The confirm button trims the text and checks it against maxLength and for emptiness.
 * Only then does it clear the field, dismiss and hand the text to the send listener. Many paths
 * just dismiss: the close icon, the outside area, the input layout, the back key and the IME
 * send/done actions. A layout listener also dismisses when the keyboard collapses, judged by
 * comparing the window's visible frame with the root height.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.callelio.mjpd.R;

import app.util2.ToastHelper;

public class InputTextMsgDialog extends AppCompatDialog {
    public EditText inputEditText;
    public InputMethodManager inputMethodManager;
    public TextView confirmButton;
    /**
     * Gap in pixels between the root view's bottom and the visible frame, measured on each layout
     * change; 0 until a keyboard has been seen.
     */
    public int keyboardHeight = 0;
    public Context dialogContext;
    /**
     * Confirm checks this limit against the trimmed text, while the editor action checks the
     * untrimmed length.
     */
    public int maxLength = 200;
    public RelativeLayout outsideView;

    public InputTextMsgDialog.OnMessageSendListener messageListener;

    public InputTextMsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.dialogContext = context;
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_anim_style);
        // initViews must run first: it obtains the InputMethodManager that show and dismiss rely
        // on.
        initViews();
        configureWindow();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the edit text's window token before the window goes away.
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        super.dismiss();
        // Resetting to 0 matters. Otherwise, on the next show, a layout pass before the keyboard
        // appears would see no gap with a positive old height and dismiss at once.
        keyboardHeight = 0;
    }

    @Override
    public void show() {
        super.show();
        // Focus comes first because the soft input is shown for the focused edit text.
        inputEditText.requestFocus();
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(inputEditText, 0);
        }
    }

    public final void initViews() {
        this.setContentView(R.layout.dialog_input_text_msg);
        inputEditText = findViewById(R.id.et_input_message);
        final LinearLayout inputDialogViewLayout = findViewById(R.id.rl_inputdlg_view);
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.confirmButton = (TextView) findViewById(R.id.confrim_btn);
        inputMethodManager = (InputMethodManager) dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.iv_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                        inputEditText.setText("");
                        dismiss();
                    }
                });
        confirmButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Example: "  hi " becomes "hi" (length 2) and passes; 201 characters
                        // after trimming show the limit toast and keep the text in the field.
                        String content = inputEditText.getText().toString().trim();
                        if (content.length() > maxLength) {
                            ToastHelper.showBottom(dialogContext, "超过最大字数限制");
                            return;
                        }
                        // onSend is called on the field directly after dismiss, so
                        // setMessageListener must have been called before confirming non-empty
                        // text.
                        if (!TextUtils.isEmpty(content)) {
                            inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                            inputEditText.setText("");
                            dismiss();
                            messageListener.onSend(content);
                        } else {
                            ToastHelper.showBottom(dialogContext, "请输入文字");
                        }
                        // The field is also cleared after the empty-text toast.
                        inputEditText.setText(null);
                    }
                });
        inputEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // A hardware Enter key-down is remapped to DONE so it takes the same
                        // branch as the IME's done action.
                        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            actionId = EditorInfo.IME_ACTION_DONE;
                        }
                        switch (actionId) {
                            // Send closes the dialog without calling onSend and returns false,
                            // leaving the event unconsumed.
                            case EditorInfo.IME_ACTION_SEND:
                                InputTextMsgDialog.this.dismiss();
                                return false;
                            case EditorInfo.IME_ACTION_DONE:
                            case KeyEvent.KEYCODE_ENTER:
                                // Done only dismisses on valid length and does not call onSend; it
                                // returns true so the editor does not handle the action further.
                                if (inputEditText.getText().length() <= maxLength) {
                                    if (inputEditText.getText().length() > 0) {
                                        InputTextMsgDialog.this.dismiss();
                                    } else {
                                        ToastHelper.showBottom(dialogContext, "请输入文字");
                                    }
                                } else {
                                    ToastHelper.showBottom(dialogContext, "超过最大字数限制");
                                }
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });
        inputEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });
        outsideView = findViewById(R.id.rl_outside_view);
        outsideView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the area around the input close the dialog.
                        if (v.getId() != R.id.rl_inputdlg_view) {
                            InputTextMsgDialog.this.dismiss();
                        }
                    }
                });
        inputDialogViewLayout.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Example: root height 2000 and visible bottom 1200 record 800. When the
                        // keyboard closes, the bottom returns to 2000, the difference is 0 while
                        // the stored 800 is positive, and the dialog dismisses.
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //获取当前界面可视部分
                        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference <= 0 && keyboardHeight > 0) {
                            dismiss();
                        }
                        keyboardHeight = heightDifference;

                    }
                });
        inputDialogViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputTextMsgDialog.this.dismiss();
            }
        });
        this.setOnKeyListener(
                new OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first back event, with repeat count 0, dismisses; returning
                        // false lets default handling continue.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            InputTextMsgDialog.this.dismiss();
                        }
                        return false;
                    }
                });
    }

    public final void configureWindow() {
        Window window = getWindow();
        // Full width and content height at the bottom of the screen; SOFT_INPUT_STATE_VISIBLE asks
        // for the keyboard when the window gets focus.
        window.setGravity(Gravity.BOTTOM);

        Display d = window.getWindowManager().getDefaultDisplay(); //获取屏幕实例
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public interface OnMessageSendListener {
        /**
         * 发送消息
         */
        void onSend(String message);
    }

    public void setMessageListener(InputTextMsgDialog.OnMessageSendListener listener) {
        this.messageListener = listener;
    }
}
