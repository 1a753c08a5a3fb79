/*
 * Renders a text message with emoji parsing, then swaps each URL span for a LinkSpan so taps are
 * handled here. A link containing "alipay-withdraw" goes through a wallet check instead of opening
 * at once. The static MaleWalletActivity.lastEventCode carries the result between clicks: -1
 * triggers checkWithdraw, 0 shows the bind dialog, and any other value opens the link. The flow
 * runs LinkSpan.onClick, then checkWithdraw, handleWithdrawBind, showAlipayDialog and finally
 * bindAlipay. Network subscriptions are added to the activity's disposable container only when the
 * activity is a BaseActivity.
 */
package com.callelio.mjpd.message.chat.holder;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.activity.MaleWalletActivity;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.widget.BindAlipayDialog;
import com.netease.nim.uikit.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import api.ApiClient;
import api.callback.NetworkErrorHandler;

import app.util2.KvStore;
import app.util2.ToastHelper;

// 文本消息
public class ChatMessageTextViewHolder extends ChatMessageDefaultViewHolder {

    private TextView textView;

    /**
     * Created lazily and reused for every later bind request from this holder.
     */
    private BindAlipayDialog alipayDialog;

    /**
     * URL that is opened after a successful bind; it is set just before the dialog is shown and
     * read by the dialog callback.
     */
    private String alipayUrl;

    public ChatMessageTextViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        View view = View.inflate(activity, R.layout.chat_message_item_text, null);
        textView = view.findViewById(R.id.tv_text);
        flContent.addView(view);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);
        String content = message.getContent();
        // The session token goes only to a link on the app's own server.
        if (content.startsWith("http") && content.contains("alipay-withdraw")
                && Uri.parse(ApiClient.baseUrl).getHost().equalsIgnoreCase(Uri.parse(content).getHost())) {
            content = content + "?token=" + KvStore.getString("token");
        }
        // Parses emoji codes into the TextView; the span rewrite below only runs if the resulting
        // text is Spannable.
        MoonUtil.identifyFaceExpression(activity, textView, content, 0);
        // 增加链接点击操作
        if (textView.getText() instanceof Spannable) {
            Spannable text = (Spannable) textView.getText();
            // The spans are changed on a copy. The copy has the same characters, so the start and
            // end offsets read from the original text are valid in it.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText());
            URLSpan[] urls = text.getSpans(0, text.length(), URLSpan.class);
            for (URLSpan span : urls) {
                spannableStringBuilder.removeSpan(span);
                // Each LinkSpan covers exactly the range of the URLSpan it replaces, so the
                // visible link text is unchanged and only the click behaviour differs.
                spannableStringBuilder.setSpan(new LinkSpan(span.getURL()),
                        text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(spannableStringBuilder);
        }
        textView.setOnLongClickListener(v -> {
            ChatMessageAdapter.MessageActionListener listener = adapter.getListener();
            if (listener != null) listener.onMessageRevoke(this.message);
            return true;
        });
        // Tip-type messages drawn by this holder hide the send-status view.
        if (this.message.getMsgType() == MsgTypeEnum.tip) { // 提示消息
            tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Clickable span that routes withdraw links through the wallet check and opens any other URL
     * with an ACTION_VIEW intent.
     */
    class LinkSpan extends ClickableSpan {
        String url = "";

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (url.contains("alipay-withdraw")) {
                // -1 means the bind state is not yet known, 0 means no account is bound, and any
                // other value means it is bound, so the link opens directly.
                if (MaleWalletActivity.lastEventCode == -1) {
                    checkWithdraw(url);
                } else if (MaleWalletActivity.lastEventCode == 0) {
                    showAlipayDialog(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Sets both the link colour and the paint colour so the link text is drawn in that
            // blue.
            ds.linkColor = ContextCompat.getColor(activity, R.color.blue_5C7CFF);
            ds.setColor(ds.linkColor);
        }
    }

    private void showAlipayDialog(String url) {
        if (alipayDialog == null) {
            // The callback reads the alipayUrl field when the user confirms, not the url
            // parameter, so it uses whatever URL was stored before the last show().
            alipayDialog = new BindAlipayDialog(activity, (account, name) -> bindAlipay(alipayUrl, account, name));
        }
        // If the dialog is already open, the method returns before storing the URL, so the pending
        // URL stays the first one.
        if (alipayDialog.isShowing()) return;
        alipayUrl = url;
        alipayDialog.show();
    }

    /**
     * On success, the code is set to 1 so that later taps on withdraw links open directly. The
     * browser is then launched with the URL and a toast reports the bind. On failure, only a
     * failure toast is shown.
     */
    private void bindAlipay(String url, String account, String name) {
        Disposable subscription = ApiService.getInstance().bindAlipayAccount(account, name)
                .subscribe(result -> {
                    MaleWalletActivity.lastEventCode = 1;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    ToastHelper.showBottom(App.getInstance(), "绑定支付宝帐号成功");
                }, new NetworkErrorHandler("/n3/edcr/vjbyvq-vsskefz") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        ToastHelper.showBottom(App.getInstance(), "绑定支付宝帐号失败");
                    }
                });
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).disposable.add(subscription);
    }

    @Override
    public void layoutOutgoing() {
        super.layoutOutgoing();
        flContent.setBackgroundResource(R.drawable.shape_chat_send);
        // The white text suits the sent-bubble background set just above, and layoutIncoming sets
        // the matching dark colour for received bubbles.
        textView.setTextColor(activity.getResources().getColor(R.color.white));
    }

    @Override
    public void layoutIncoming() {
        super.layoutIncoming();
        flContent.setBackgroundResource(R.drawable.shape_chat_receive);
        textView.setTextColor(activity.getResources().getColor(R.color.black_222222));
    }

    /**
     * An account that is non-null and non-empty counts as bound: the code becomes 1 and the link
     * opens. Otherwise the code becomes 0 and the bind dialog is shown.
     */
    private void handleWithdrawBind(Wallet.WithdrawBindBean withdrawBind, String url) {
        if (withdrawBind != null && !TextUtils.isEmpty(withdrawBind.getAccount())) {
            MaleWalletActivity.lastEventCode = 1;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            MaleWalletActivity.lastEventCode = 0;
            showAlipayDialog(url);
        }
    }

    private void checkWithdraw(String url) {
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        // The message shown here is dismissed again on both the success path and the error path.
        if (baseActivity != null) baseActivity.showMessage("");
        Disposable subscription = ApiService.getInstance().fetchWalletBalance()
                .subscribe(wallet -> {
                    if (baseActivity != null) baseActivity.dismissMessage();
                    handleWithdrawBind(wallet.getWithdrawBind(), url);
                }, new NetworkErrorHandler("/n3/edcr/avjjcz") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        if (baseActivity != null) baseActivity.dismissMessage();
                    }
                });
        if (baseActivity != null)
            baseActivity.disposable.add(subscription);
    }
}
