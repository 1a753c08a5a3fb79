/*
 * Lets a user get past a gate by entering an invitation code or by becoming a VIP, and then opens
 * MainActivity. A typed code goes through the confirm button to submitInviteCode. A fetched free
 * code is written into the input box and submitted by clicking that same button in code. The apply
 * dialog posts city and channel and then fetches a free code. The member-center route returns
 * through onActivityResult to loadUserCenter and handleUserCenter. All requests add their
 * subscriptions to the activity's shared disposable container, and the location result only feeds
 * the apply dialog's city.
 */
package com.callelio.mjpd.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.gyf.immersionbar.ImmersionBar
import com.callelio.mjpd.App
import com.callelio.mjpd.R
import com.callelio.mjpd.bean.ResultObject
import com.callelio.mjpd.bean.UserCenter
import com.callelio.mjpd.bean.respond.ReceiveFreeCodeBean
import com.callelio.mjpd.exception.ForestException
import com.callelio.mjpd.widget.ApplyInvitaionCodeDialog
import com.callelio.mjpd.widget.MainDialog

import java.lang.ref.WeakReference
import java.util.TreeMap

import io.reactivex.disposables.Disposable
import app.util.LocationHelper
import app.util.LoginRedirect

import api.ApiService
import api.callback.NetworkErrorHandler

import app.function.ThrowingConsumer

import app.nim.session.NimSessionHelper

import app.ui.CancelableProgress
import app.ui.LocationListener
import app.ui.SimpleTextWatcher
import app.ui.ThrottledClickListener

import app.util2.KvStore
import app.util2.PermissionRequester
import app.util2.ToastHelper

import analytics.EventTracker

import com.yanzhenjie.permission.Action
class InvitationCodeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Matched in onActivityResult, whose parameter has the same name, so that method reads this
     * field through this.requestCode.
     */
    private val requestCode: Int = 0x31
    private val locationHelper: LocationHelper by lazy { LocationHelper() }
    /**
     * Lazy, so each dialog is built on first use with the finished activity as its context.
     */
    private val applyDialog: ApplyInvitaionCodeDialog by lazy {
        ApplyInvitaionCodeDialog(this)
    }
    private val organizeDialog: MainDialog by lazy {
        MainDialog(this).apply {
            showTitle("已成功提交")
            showContent("我们会尽快处理你的申请，若通过审核，你可以在当前页面查收")
        }
    }

    /**
     * Confirming clears stored login info and redirects to login, and cancel changes no state.
     * This dialog is the only exit that back and the close image lead to.
     */
    private val exitDialog: MainDialog by lazy {
        MainDialog(this).apply {
            showTitle("只差最后一步就能快速约会，确定退出吗？")
            setListener(object : CancelableProgress {
                override fun onProgress(progress: Int) {
                    KvStore.clearLoginInfo()
                    LoginRedirect.redirectToLogin(this@InvitationCodeActivity)
                }

                override fun cancel() {

                }
            })
        }
    }

    /**
     * Used only as the error handler of loadUserCenter, so it must dismiss the loading message
     * that loadUserCenter showed. An empty exception message falls back to the default text.
     */
    private val vipInfoRequest: NetworkErrorHandler = object : NetworkErrorHandler(this, "/n3/edcr/scfzcr") {
        override fun handleForestException(e: ForestException) {
            dismissMessage()
            val message = e.message
            ToastHelper.showBottom(App.getInstance(), if (TextUtils.isEmpty(message)) "查询VIP信息失败，请重试" else message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invitation_code)
        val txt_title = findViewById<TextView>(R.id.txt_title)
        txt_title.text = getString(R.string.invitation_code_title)

        EventTracker.track("输入邀请码页", 120)

        // Listeners, including the apply dialog's, are attached before the location request, so a
        // city that arrives later has a dialog to go into.
        setupClickListeners()
        requestLocationPermission()
        EventTracker.trackWithParams(this, "perfect_info_view_two", mapOf(
                "gender" to "男"
        ))
    }

    private fun setupClickListeners() {
        // requestFreeCode also reaches this listener through callOnClick, so auto-filled codes log
        // the same events and pass the same empty check.
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                EventTracker.track("填入邀请码", 4)
                EventTracker.track("邀请码-确认", 1016)
                // Trimming makes input that is only whitespace count as empty, so no request is
                // sent for it.
                val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showBottom(this@InvitationCodeActivity, "请输入邀请码")
                    return
                }
                // Every result path of submitInviteCode calls dismissMessage to close this.
                showMessage(null)
                submitInviteCode(code)
            }
        })
        findViewById<TextView>(R.id.tv_get).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                EventTracker.track("邀请码-免费申请-查收邀请码", 1018)
                requestFreeCode()
            }
        })
        findViewById<TextView>(R.id.tv_apple).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_open).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_image).setOnClickListener(this)
        findViewById<EditText>(R.id.et_code).setOnTouchListener(INPUT_BOX_TOUCH_LISTENER)
        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(e: Editable?) {
                // Runs on every edit while the text is 16 or more characters long, so each extra
                // keystroke logs again.
                if (e.toString().length >= 16) {
                    EventTracker.track("邀请码-他人邀请码输入框输入", 1015)
                }
            }
        })
        applyDialog.setOnConfirmListener(object : ApplyInvitaionCodeDialog.ApplyListener {
            override fun onConfirm(city: String, channel: String) {
                // The comparator keeps keys in String.compareTo order, so the map iterates as
                // chnnelType, cityName, type ('h' sorts before 'i').
                val parmMap = TreeMap<String, Any>(naturalComparator)
                parmMap.put("cityName", city)
                parmMap.put("chnnelType", channel)
                parmMap.put("type", "0")
                val subscription: Disposable = ApiService.getInstance().fetchByMap(parmMap).subscribe(
                        object : ThrowingConsumer<Any> {
                            @Throws(Exception::class)
                            override fun accept(o: Any) {
                                // Success starts the free-code fetch, which in turn may fill the
                                // box and submit it.
                                requestFreeCode()
                            }
                        }
                        , object : NetworkErrorHandler("/n3/edcr/vyyjq-trcc-skwc") {
                    override fun handleForestException(e: ForestException) {
                        val message = e.message
                        ToastHelper.showBottom(this@InvitationCodeActivity, if (TextUtils.isEmpty(message)) "提交失败!" else message)
                    }
                })
                disposable.add(subscription)
            }
        })
    }

    private fun submitInviteCode(code: String) {
        // On success the toast, MainActivity start and App.finishOtherActivities all run only
        // after the server accepts the code. A failure leaves the user on this screen with the
        // server's message or the fallback text.
        val subscription: Disposable = ApiService.getInstance().applyInviteCode(code).subscribe(object : ThrowingConsumer<ResultObject<Any>> {
            @Throws(Exception::class)
            override fun accept(o: ResultObject<Any>) {
                dismissMessage()
                ToastHelper.showBottom(this@InvitationCodeActivity, getString(R.string.invitation_code))
                startActivity(Intent(this@InvitationCodeActivity, MainActivity::class.java))
                App.finishOtherActivities(this@InvitationCodeActivity, MainActivity::class.java)
            }
        }, object : NetworkErrorHandler("/n3/edcr/ncrbtq-trcc-skwc") {
            override fun handleForestException(e: ForestException) {
                dismissMessage()
                val message = e.message
                ToastHelper.showBottom(this@InvitationCodeActivity, if (TextUtils.isEmpty(message)) "查收验证码失败!" else message)
            }
        })
        disposable.add(subscription)
    }

    /**
     * 请求免费的邀请码
     */
    private fun requestFreeCode() {
        // A response whose inviteCode is empty does nothing, with no toast and no submit. A
        // non-empty code is placed in the box and the confirm button is clicked, which runs
        // submitInviteCode.
        val subscription: Disposable = ApiService.getInstance().fetchInviteCode().subscribe(object : ThrowingConsumer<ReceiveFreeCodeBean> {
            override fun accept(t: ReceiveFreeCodeBean) {
                if (!TextUtils.isEmpty(t.inviteCode)) {
                    val editText = findViewById<EditText>(R.id.et_code)
                    editText.setText(SpannableStringBuilder(t.inviteCode))
                    findViewById<Button>(R.id.btn_confirm).callOnClick()
                }
            }

        }, object : NetworkErrorHandler("/n3/edcr/rcscbnc-trcc-skwc") {
            override fun handleForestException(e: ForestException) {
                val message = e.message
                ToastHelper.showBottom(this@InvitationCodeActivity, if (TextUtils.isEmpty(message)) "邀请码已经在路上，马上抵达" else message)
            }
        })
        disposable.add(subscription)
    }

    /**
     * Both outcomes dismiss this message: success in WeakUserCenterCallback, failure in
     * vipInfoRequest.
     */
    private fun loadUserCenter() {
        showMessage("加载中...")
        val subscription: Disposable = ApiService.getInstance().fetchUserCenter()
                .subscribe(WeakUserCenterCallback(this), vipInfoRequest)
        disposable.add(subscription)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK answer to the member-center request triggers the VIP check, and a
        // cancelled purchase leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            loadUserCenter()
        }
    }

    /**
     * super is not called, so back never finishes the activity by itself and only shows the exit
     * dialog.
     */
    override fun onBackPressed() {
        EventTracker.track("邀请码-申请邀请码页面-返回", 1020)
        showExitDialog()
    }

    /**
     * One listener serves three views, told apart by comparing identity with the views looked up
     * by id.
     */
    override fun onClick(v: View?) {
        if (v === findViewById<View>(R.id.iv_image)) {
            onBackPressed()
        } else if (v === findViewById<View>(R.id.tv_apple)) {
            EventTracker.track("邀请码-免费申请-点击马上申请", 1017)
            applyDialog.show()
        } else if (v === findViewById<View>(R.id.tv_open)) {
            EventTracker.track("邀请码-开通会员", 1019)
            val intent = Intent(this@InvitationCodeActivity, MemberCenterActivity::class.java)
            // The member center is started for a result with eventCode 6, so its RESULT_OK comes
            // back to onActivityResult under requestCode.
            intent.putExtra("eventCode", 6)
            startActivityForResult(intent, requestCode)
        }
    }

    private fun requestLocation() {
        locationHelper.setListener(object : LocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                // A non-zero errorCode is ignored, which leaves the dialog's city unset.
                if (location.errorCode == 0) {
                    if (!TextUtils.isEmpty(location.city)) {
                        applyDialog.setCity(location.city)
                    } else {
                        // A fix that succeeded but carries no city falls back to the helper's last
                        // known location.
                        fillCityFromLocation()
                    }
                }
            }
        })
        locationHelper.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location helper together with the activity.
        locationHelper.destroy()
    }

    private fun requestLocationPermission() {
        // Both the granted and the denied callback start location, so an attempt is made whatever
        // the permission outcome.
        if (!NimSessionHelper.isActivityGone(this)) {
            PermissionRequester.requestPermissions(this, InvitationCodeActivity::class.java.name, object : Action<List<String>> {
                public override fun onAction(list: List<String>) {
                   requestLocation()
                }
            }, object : Action<List<String>> {
                public override fun onAction(list: List<String>) {
                   requestLocation()
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    private fun fillCityFromLocation() {
        val cachedLocation = locationHelper.getLastLocation()
        if (cachedLocation != null) {
            val cachedCity = cachedLocation!!.city
            if (!TextUtils.isEmpty(cachedCity)) {
                applyDialog.setCity(cachedCity)
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).keyboardEnable(false).statusBarDarkFont(true).navigationBarEnable(false).init()
    }

    /**
     * Holds the activity weakly, so a pending request does not keep a finished activity alive. If
     * it has been collected, the result is dropped.
     */
    private class WeakUserCenterCallback(activity: InvitationCodeActivity) : ThrowingConsumer<UserCenter> {
        private val activityRef: WeakReference<InvitationCodeActivity> = WeakReference(activity)

        public override fun accept(t: UserCenter?) {
            if (activityRef.get() == null) {
                return
            }
            activityRef.get()?.let { activity ->
                activity.handleUserCenter(t)
                activity.dismissMessage()
            }
        }
    }

    /**
     * Only isVip == 1 opens MainActivity. A null center, a null userInfo or any other isVip value
     * shows the same retry toast. The return inside let leaves the method, so the elvis branch
     * runs only when center or userInfo is null.
     */
    private fun handleUserCenter(center: UserCenter?) {
        center?.userInfo?.let { userInfo ->
            if (userInfo != null && userInfo.isVip == 1) {
                ToastHelper.showBottom(this, getString(R.string.vip_enter))
                startActivity(Intent(this, MainActivity::class.java))
                App.finishOtherActivities(this, MainActivity::class.java)
            } else {
                ToastHelper.showBottom(this, "会员开通中，请稍后重试！")
            }
            return
        } ?: ToastHelper.showBottom(this, "会员开通中，请稍后重试！")

    }

    private fun showExitDialog() {
        exitDialog.show()
    }

    /**
     * Returns false so the touch is not consumed, and focus and the keyboard behave normally. Only
     * ACTION_DOWN is logged.
     */
    private object INPUT_BOX_TOUCH_LISTENER : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                EventTracker.track("邀请码-他人邀请码输入框", 1014)
            }
            return false
        }
    }

    /**
     * Case-sensitive order by UTF-16 code units, so "Z" sorts before "a".
     */
    private object naturalComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            return o1.compareTo(o2)
        }
    }


}
