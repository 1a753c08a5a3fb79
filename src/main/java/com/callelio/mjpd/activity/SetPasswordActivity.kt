/*
 * Lets the user set or change a password by entering it twice, validating the pair locally and
 * then sending it through ApiService. The click handler routes the confirm button to
 * submitPasswordForm, which calls submitPassword only after every check passes. ResultCallback
 * handles success by reading passwordMode, which picks both the title and the success toast.
 * Network failures show a toast with the server message or a fallback text.
 */
package com.callelio.mjpd.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import api.ApiService
import api.callback.NetworkErrorHandler
import app.function.ThrowingConsumer
import app.util2.ToastHelper
import com.callelio.mjpd.App
import com.callelio.mjpd.R
import com.callelio.mjpd.bean.ResultObject
import com.callelio.mjpd.exception.ForestException
import java.lang.ref.WeakReference

class SetPasswordActivity : BaseActivity(), View.OnClickListener {
    /**
     * 0 means the set-password flow, and any other value means the change-password flow.
     */
    private var passwordMode = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_password)
        // Falls back to 0, the set-password flow, when the launching intent has no such extra.
        passwordMode = intent.getIntExtra("isSetPasswd", 0)
        (findViewById<View>(R.id.txt_title) as TextView).setText(if (passwordMode == 0) getString(R.string.set_password_set) else getString(R.string.set_change_set))
        findViewById<ImageView>(R.id.iv_image).setOnClickListener(this)
        findViewById<Button>(R.id.bt_comform).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when {
            // Compares the clicked view by reference against each view looked up by id.
            view == findViewById<ImageView>(R.id.iv_image) -> onBackPressed()
            view == findViewById<Button>(R.id.bt_comform) -> {
                submitPasswordForm()
            }
        }
    }

    fun submitPasswordForm() {
        val password =
            (findViewById<View>(R.id.et_password) as EditText).getText().toString().trim()
        val passwordAgain =
            (findViewById<View>(R.id.et_password_again) as EditText).getText().toString().trim()
        // Checks run in order, and the first failure shows a toast and returns; for example, "
        // 12345 " trims to five characters and fails the length check even though both fields
        // match.
        when {
            TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain) -> {
                ToastHelper.showBottom(this, "请输入密码")
                return
            }
            password.length < 6 || passwordAgain.length < 6 -> {
                ToastHelper.showBottom(this, "密码不得少于6位")
                return
            }
            passwordAgain != password -> {
                ToastHelper.showBottom(this, "两次输入的密码不一致")
                return
            }
        }
        submitPassword(password, passwordAgain)
    }

    fun submitPassword(password: String, passwordAgain: String) {
        // The subscription is added to the inherited disposable container so the request is
        // tracked with the activity.
        val disposable = ApiService.getInstance().changePassword(1, null, password, passwordAgain)
            .subscribe(ResultCallback(this), object : NetworkErrorHandler("/n3/edcr/suvfgc-yvddaw") {
                override fun handleForestException(forestException: ForestException) {
                    val msg = forestException.message
                    // Uses the application context so the toast does not depend on the activity
                    // still existing.
                    ToastHelper.showBottom(App.getInstance(), if (TextUtils.isEmpty(msg)) "设置密码失败" else msg)
                }
            })
        this.disposable.add(disposable)
    }

    // Holds the activity weakly so a pending request does not keep it alive
    class ResultCallback(activity: SetPasswordActivity) : ThrowingConsumer<ResultObject<*>> {
        private val activityRef: WeakReference<SetPasswordActivity>

        init {
            activityRef = WeakReference(activity)
        }

        override fun accept(resultObject: ResultObject<*>) {
            // If the activity has already been collected, the success result is dropped without a
            // toast.
            val activity = activityRef.get()
            if (activity != null) {
                if (activity.passwordMode == 0) {
                    ToastHelper.showBottom(App.getInstance(), "设置密码成功")
                } else {
                    ToastHelper.showBottom(App.getInstance(), "修改密码成功")
                }
                // The result is set before finish so the calling screen receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
