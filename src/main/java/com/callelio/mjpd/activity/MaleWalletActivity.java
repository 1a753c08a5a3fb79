/*
 * Shows the male wallet screen: it hosts MaleWalletFragment and lets the user turn available cash
 * into coins. updateWallet stores the latest Wallet and switches the right title button between a
 * "more" icon (positive cash) and a wallet-detail text. A tap on that button opens the menu popup,
 * or the account details when there is no cash. The popup's change action opens a confirm dialog
 * whose listener runs convertToCoins. On success that call dismisses the progress and reloads the
 * fragment. The popup and dialog are built lazily once and reused, and both read the shared wallet
 * field.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.FavoriteBean;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.MaleWalletFragment;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.WalletMenuPopup;

import java.lang.ref.WeakReference;

import app.nim.session.NimSessionHelper;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.ui.CancelableProgress;

import app.util2.ToastHelper;

public class MaleWalletActivity extends BaseActivity {
  public MaleWalletFragment walletFragment;
  public static int lastEventCode = -1;
  @BindView(R.id.btn_right)
  public TextView mTvRight;
  @BindView(R.id.tv_title)
  public TextView mTvTitle;
  public MainDialog exchangeDialog;
  public Wallet wallet;
  public WalletMenuPopup walletMenuPopup;

  /**
   * Chooses the screen from CityFragment.tabMode: 1 opens MaleWalletActivity and any other value
   * opens FemaleWalletActivity. The event code travels as the "eventCode" extra.
   */
  public static void start(Context context, int eventCode) {
    Class<?> targetActivity;
    if (CityFragment.tabMode == 1) {
      targetActivity = MaleWalletActivity.class;
    } else {
      targetActivity = FemaleWalletActivity.class;
    }

    Intent intent = new Intent(context, targetActivity);
    intent.putExtra("eventCode", eventCode);
    context.startActivity(intent);
  }

  /**
   * Must receive a non-null wallet. For example, cash 12.5 clears the text and shows the btn_more
   * icon, while 0 or a negative amount restores the detail text, its color and no drawable.
   */
  public void updateWallet(Wallet wallet) {
    this.wallet = wallet;

    if (wallet.getAvailableCash() > 0) {
      mTvRight.setText("");
      mTvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_more, 0, 0, 0);
    } else {
      mTvRight.setText(R.string.wallet_detail);
      mTvRight.setTextColor(ContextCompat.getColor(this, R.color.color_black_333333));
      mTvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_male_wallet);
    ButterKnife.bind(this);

    // A new fragment replaces whatever is in the fragment_wallet container each time onCreate
    // runs, including after the activity is recreated.
    walletFragment = MaleWalletFragment.newInstance();
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.fragment_wallet, walletFragment);
    transaction.commit();

    mTvTitle.setText(R.string.user_center_wallet);
    // This starting state is the same as the zero-cash branch of updateWallet, so the button reads
    // as a detail link until a wallet with cash arrives.
    mTvRight.setText(R.string.wallet_detail);
    mTvRight.setTextColor(ContextCompat.getColor(this, R.color.color_black_333333));
  }

  /**
   * Both ids go to one method; a click on the numeric id is treated as back.
   */
  @OnClick({2131296775, R.id.btn_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case 2131296775:
        onBackPressed();
        break;
      case R.id.btn_right:
        // A wallet that has not arrived yet (null) is handled like a zero balance, so the popup,
        // and through it the convert dialog, is only reachable once a positive balance is known.
        if (wallet != null && wallet.getAvailableCash() > 0) {
          showMenuPopup(view);
        } else {
          AccountDetailsActivity.start(this);
        }
        break;
    }
  }

  /**
   * The dialog is built once and reused. Its text is refreshed with the current balance on each
   * showing. It needs a non-null wallet, which holds when it is reached from the menu, because the
   * menu only opens for a positive balance.
   */
  public final void showConvertDialog() {
    if (exchangeDialog == null) {
      exchangeDialog = new MainDialog(this);
      exchangeDialog.showTitle("余额转币");
      // The conversion starts from the listener's onProgress callback; cancel does nothing, so
      // dismissing the dialog leaves the balance untouched.
      exchangeDialog.setListener(new CancelableProgress() {
        @Override
        public void cancel() {
        }

        @Override
        public void onProgress(int progress) {
          convertToCoins();
        }
      });
    }
    // For example, an available cash of 30 gives "您确定要将30元转化为金币吗".
    exchangeDialog.showContent("您确定要将" + wallet.getAvailableCash() + "元转化为金币吗");
    exchangeDialog.show();
  }

  public final void convertToCoins() {
    // The progress shown here is closed by dismissMessage on both paths: in FavoriteConsumer on
    // success and in handleForestException on failure.
    showMessage("");

    Disposable disposable = ApiService.getInstance()
        .fetchFavoriteInfo()
        .subscribe(new FavoriteConsumer(this), new NetworkErrorHandler(
            "/n3/edcr/ivjvfsc-dabzsu-skbf") {
          @Override
          public void handleForestException(ForestException forestException) {
            dismissMessage();
            ToastHelper.showBottom(MaleWalletActivity.this,
                TextUtils.isEmpty(forestException.getMessage()) ? "转换失败，请重试"
                    : forestException.getMessage());
          }
        });

    // The subscription goes into the disposable collection inherited from BaseActivity rather than
    // being dropped.
    MaleWalletActivity.this.disposable.add(disposable);
  }

  /**
   * A static class with a weak reference lets a pending request finish without keeping the
   * activity reachable. If the activity has already been collected, the result is ignored.
   */
  public static class FavoriteConsumer implements ThrowingConsumer<FavoriteBean> {
    public WeakReference<MaleWalletActivity> activityRef;

    public FavoriteConsumer(MaleWalletActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void accept(FavoriteBean favoriteBean) throws Exception {
      // On success it closes the progress and asks the hosted fragment to load the wallet again
      // via loadWallet(false).
      if (activityRef != null && activityRef.get() != null) {
        activityRef.get().dismissMessage();
        activityRef.get().walletFragment.loadWallet(false);
      }
    }
  }

  /**
   * Built on the first call only. The change action opens the convert dialog and the detail action
   * opens AccountDetailsActivity.
   */
  public final void showMenuPopup(View anchor) {
    if (walletMenuPopup == null) {
      walletMenuPopup = new WalletMenuPopup(this);
      walletMenuPopup.setListener(new WalletMenuPopup.AccountActionListener() {
        @Override
        public void onAccountChange() {
          showConvertDialog();
        }

        @Override
        public void onAccountDetail() {
          AccountDetailsActivity.start(MaleWalletActivity.this);
        }
      });
    }

    // The popup is shown only while isActivityGone reports false for this activity; otherwise the
    // tap does nothing.
    if (!NimSessionHelper.isActivityGone(this)) {
      walletMenuPopup.showAsDropDown(anchor);
    }
  }
}
