/*
 * Bottom-anchored dialog for picking a payment method and paying a shown amount. The constructor
 * inflates and binds the layout, attaches PaymentAdapter, styles the window and then requests the
 * enabled pay methods from ApiService, turning each enabled switch into a Payment row. The pay
 * button calls PayCallback.onPay and then closes the dialog, and the caller reads the chosen
 * method through getSelectedPayType. showWithHelp and dismiss do nothing while the owning activity
 * is finishing.
 */
package com.callelio.mjpd.widget;

import api.ApiService;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.PaymentAdapter;
import com.callelio.mjpd.bean.PayWaySwitchBean;
import com.callelio.mjpd.bean.Payment;
import com.callelio.mjpd.exception.ForestException;

import java.util.ArrayList;
import java.util.List;

import api.callback.NetworkErrorHandler;

import app.util2.DisplayUtils;

public class MemberCenterPayDialog extends Dialog {

    public PayCallback payCallback;

    public interface PayCallback{
        void onPay();
    }

    @BindView(R.id.tv_payMoney) public TextView mTvPayMoney;
    @BindView(R.id.rv_payment) public RecyclerView mRvPayment;
    @BindView(R.id.tv_help) public TextView mTvHelp;

    public final PaymentAdapter paymentAdapter;
    public View contentView;
    public Activity activity;
    public MemberCenterPayDialog(@NonNull Activity context,PayCallback payCallback) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        if(contentView == null ) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_member_center_pay,null);
        }
        setContentView(contentView);
        // Binding must come before the adapter setup because it fills mRvPayment.
        ButterKnife.bind(this,contentView);
        paymentAdapter = new PaymentAdapter(context);
        mRvPayment.setAdapter(paymentAdapter);
        mRvPayment.setLayoutManager(new LinearLayoutManager(context));
        this.payCallback = payCallback;
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // With no window the constructor stops here, so neither the window styling nor
        // loadPayTypes runs.
        if(window == null) return;
        window.setLayout(DisplayUtils.getScreenWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        loadPayTypes();
    }

    public int getSelectedPayType(){
        return paymentAdapter.getSelectedType();
    }

    /**
     * Sets the help line first, then shows only if the activity is alive and the dialog is not
     * already visible, so repeated calls do not stack.
     */
    public void showWithHelp(boolean showHelp) {
        if(mTvHelp != null)
            mTvHelp.setVisibility(showHelp?View.VISIBLE:View.GONE);

        if(activity != null && !activity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing())
            if(isShowing())
                super.dismiss();
    }

    @OnClick({R.id.iv_close,R.id.tv_pay_now})
    public void onViewClicked(View view) {
        // Both bound views close the dialog; only pay now calls payCallback first, which therefore
        // must be non-null.
        if(view.getId() == R.id.tv_pay_now) {
            payCallback.onPay();
        }
        dismiss();
    }


    /**
     * Switches with switchX 1 become rows in server order: type "wp" gives type 1 with the weixin
     * icon and label, and any other enabled type gives the zhifubao icon and label with type 3
     * when ymdApSwitch is 1, else 0. For example, wp and one other type both enabled with
     * ymdApSwitch 0 give rows of type 1 and type 0. A null switch list leaves the adapter
     * unchanged, and errors go to NetworkErrorHandler, whose ForestException hook does nothing.
     */
    public final void loadPayTypes(){
        ApiService.getInstance().fetchPaySwitch()
                .subscribe(payWaySwitchBean -> {
                    List<PayWaySwitchBean.PayTypeSwitchBean> payTypeSwitch = payWaySwitchBean.getPayTypeSwitch();
                    if(payTypeSwitch != null) {
                        List<Payment> payments = new ArrayList<>();
                        for (PayWaySwitchBean.PayTypeSwitchBean it:payTypeSwitch) {
                            if(it.getSwitchX() == 1) {
                                if("wp".equals(it.getPayType())) {
                                    payments.add(new Payment(1,R.mipmap.icon_payment_weixin, App.getInstance().getString(R.string.payment_weixin)));
                                } else {
                                    payments.add(new Payment(payWaySwitchBean.getYmdApSwitch()==1?3:0,R.mipmap.icon_payment_zhifubao, App.getInstance().getString(R.string.payment_zhifubao)));
                                }
                            }
                        }
                        paymentAdapter.setPayments(payments);
                    }
                },new NetworkErrorHandler("/n3/yvqlcfz/yvq-avq-dabzsu"){
                    @Override
                    public void handleForestException(ForestException exception) {

                    }
                });

    }

    public void setPayMoney(int money) {
        // Puts a currency sign in front and shrinks only that first character to 60% size, so 30
        // shows as a small sign followed by 30.
        SpannableString spannableString = new SpannableString("\uffe5"+money);
        spannableString.setSpan(new RelativeSizeSpan(0.6f),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPayMoney.setText(spannableString);
    }

    /**
     * Only forwards the flag to the adapter.
     */
    public void setPaymentSelectable(boolean enableWxPay){
        paymentAdapter.updateAvailability(enableWxPay);
    }
}
