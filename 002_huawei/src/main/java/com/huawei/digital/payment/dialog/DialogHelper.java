/*
 * Builds and shows the SDK's payment dialogs. Three show methods build a common two-button dialog
 * from one of four layouts chosen by orientation and wallet mode, fill its texts from
 * PaymentImpl's i18n model or a PayConfigModel, and attach listener classes that dismiss the
 * dialog and forward to the DialogCallback. The shared currentDialog allows one such dialog at a
 * time: it is set here and set back to null by the dismiss listeners attached here. The payment
 * result dialog is tracked separately in resultDialog and closed by DismissHandler two seconds
 * after it is shown.
 */
package com.huawei.digital.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.digital.payment.R;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.model2.PayConfigModel;

/**
 * 对话框帮助类。
 */
public class DialogHelper {
    /**
     * 当前显示的通用对话框
     */
    static Dialog currentDialog = null;

    /**
     * Payment result dialog; a showResultDialog call closes the one before, and dismissResultDialog
     * clears it.
     */
    static private CustomDialog resultDialog;

    /**
     * Built in the static initializer, so it is bound to the Looper of the thread that loads this
     * class; its messages close resultDialog.
     */
    private static Handler dismissHandler = new DismissHandler();

    /**
     * The layout is inflated from context while the orientation is read from activity; landscape
     * and portrait each have a wallet and a non-wallet layout, and any other orientation value
     * returns null.
     */
    private static View createDialogView(Context context, Context activity) {
        View dialogView = null;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialogView = PaymentTools.isHwWallet() ? LayoutInflater.from(context).inflate(R.layout.dialog_common_layout_hw_wallet_land, null)
                : LayoutInflater.from(context).inflate(R.layout.dialog_common_layout_land, null);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialogView = PaymentTools.isHwWallet() ? LayoutInflater.from(context).inflate(R.layout.dialog_common_hw_wallet_layout, null)
                : LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        }
        return dialogView;
    }
    /**
     * 支付结果
     *
     * @param context    上下文
     * @param appContext 应用上下文
     * @param result     结果，0 表示成功
     */
    public static void showResultDialog(Context context, Context appContext, int result) {
        // A dialog still showing is closed now, with its pending delayed close.
        dismissHandler.removeCallbacksAndMessages(null);
        // Closing the previous dialog first keeps at most one result dialog on screen and in
        // resultDialog.
        dismissResultDialog();
        // The layout comes from appContext, while the dialog window is created on context.
        View resultView = LayoutInflater.from(appContext).inflate(R.layout.pay_result_dialog_layout, null);

        resultDialog = new CustomDialog(context, R.style.sdk_dialog, true, resultView, null);

        ImageView ivPayResult = (ImageView) resultView.findViewById(R.id.iv_payresult);
        TextView tvPayResult = (TextView) resultView.findViewById(R.id.tx_payresult);

        // Only 0 swaps in the success image and text; any other result keeps whatever the layout
        // itself shows.
        if (result == 0) {
            ivPayResult.setBackgroundResource(R.drawable.payment_successful);
            tvPayResult.setText(appContext.getString(R.string.payment_notice_text_success));
        }

        resultDialog.show();

        // Closes the dialog after 2000 ms; the result is passed as the message's what value, which
        // DismissHandler does not read.
        dismissHandler.sendEmptyMessageDelayed(result, 2000);
    }

    /**
     * 显示通用对话框，文案取自国际化资源
     *
     * @param context    加载布局的上下文
     * @param activity 承载对话框窗口的 Activity
     * @param callback   回调
     */
    public static void showConfirmDialog(Context context, Context activity, final DialogCallback callback) {
        // While a common dialog is still referenced, this call does nothing; the reference is
        // cleared when that dialog is dismissed.
        if (currentDialog == null) {
            View dialogView = createDialogView(context, activity);

            currentDialog = new Dialog(activity, R.style.sdk_dialog);
            currentDialog.setContentView(dialogView);

            currentDialog.setCancelable(true);

            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_tv_title);
            ImageView dialogCancel = (ImageView) dialogView.findViewById(R.id.dialog_iv_cancel);
            TextView dialogMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
            Button confirm = (Button) dialogView.findViewById(R.id.dialog_button_logout_ok);
            Button cancel = (Button) dialogView.findViewById(R.id.dialog_button_logout_cancel);

            // Here the confirm button reports cancel(), while the cancel button enables cached
            // resources and reports confirm(); the close icon reports cancel().
            confirm.setOnClickListener(new OkClickListener(callback));

            cancel.setOnClickListener(new LogoutConfirmClickListener(callback));

            dialogCancel.setOnClickListener(new LogoutCloseClickListener(callback));

            // No cancel listener is set, so a back press closes the dialog without notifying the
            // callback.
            currentDialog.setOnDismissListener(new LogoutDismissListener());

            dialogTitle.setText(PaymentImpl.getInstance().getI18nModel().getClosePayDialogTitle());
            dialogMessage.setText(PaymentImpl.getInstance().getI18nModel().getClosePayDialogContent());
            confirm.setText(PaymentImpl.getInstance().getI18nModel().getClosePayConfirmButtonText());
            cancel.setText(PaymentImpl.getInstance().getI18nModel().getClosePayCancelButtonText());

            currentDialog.show();

        }
    }

    /**
     * 显示通用对话框，文案取自传入的模型
     *
     * @param model      文案来源
     * @param context    加载布局的上下文
     * @param activity 承载对话框窗口的 Activity
     * @param callback   回调
     */
    public static void showCustomDialog(PayConfigModel model, Context context, Context activity, final DialogCallback callback) {

        if (currentDialog == null) {
            View dialogView = createDialogView(context, activity);

            currentDialog = new Dialog(activity, R.style.sdk_dialog);
            currentDialog.setContentView(dialogView);

            currentDialog.setCancelable(true);

            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_tv_title);
            ImageView dialogCancel = (ImageView) dialogView.findViewById(R.id.dialog_iv_cancel);
            TextView dialogMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
            Button confirm = (Button) dialogView.findViewById(R.id.dialog_button_logout_ok);
            Button cancel = (Button) dialogView.findViewById(R.id.dialog_button_logout_cancel);

            // Buttons map directly: confirm reports confirm(), cancel and the close icon report
            // cancel().
            confirm.setOnClickListener(new ConfirmButtonClickListener(callback));
            cancel.setOnClickListener(new CancelButtonClickListener(callback));
            dialogCancel.setOnClickListener(new CloseButtonClickListener(callback));

            currentDialog.setOnDismissListener(new ConfirmDismissListener());
            // Unlike the other two show methods, cancelling the dialog, such as by back press,
            // reaches callback.dismiss().
            currentDialog.setOnCancelListener(new CancelListener(callback));

            dialogTitle.setText(model.getTitle());
            dialogMessage.setText(model.getContent());
            confirm.setText(model.getConfirmButtonText());
            cancel.setText(model.getCancelButtonText());

            currentDialog.show();
        }

    }

    /**
     * 显示第二种通用对话框，文案取自国际化资源
     *
     * @param context    加载布局的上下文
     * @param activity 承载对话框窗口的 Activity
     * @param callback   回调
     */
    public static void showSecondaryDialog(Context context, Context activity, final DialogCallback callback) {

        if (currentDialog == null) {
            View dialogView = createDialogView(context, activity);
            currentDialog = new Dialog(activity, R.style.sdk_dialog);
            currentDialog.setContentView(dialogView);

            currentDialog.setCancelable(true);

            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_tv_title);
            ImageView dialogCancel = (ImageView) dialogView.findViewById(R.id.dialog_iv_cancel);
            TextView dialogMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
            Button confirm = (Button) dialogView.findViewById(R.id.dialog_button_logout_ok);
            Button cancel = (Button) dialogView.findViewById(R.id.dialog_button_logout_cancel);

            // Same mapping as showCustomDialog, but with no cancel listener, so a back press does
            // not notify the callback.
            confirm.setOnClickListener(new ConfirmClickListener(callback));
            cancel.setOnClickListener(new CancelClickListener(callback));
            dialogCancel.setOnClickListener(new CloseClickListener(callback));

            currentDialog.setOnDismissListener(new DismissListener());

            dialogTitle.setText(PaymentImpl.getInstance().getI18nModel().getSendMoSmsDialogTitle());
            dialogMessage.setText(PaymentImpl.getInstance().getI18nModel().getSendMoSmsDialogContent());
            confirm.setText(PaymentImpl.getInstance().getI18nModel().getSendMoSmsConfirmButtonText());
            cancel.setText(PaymentImpl.getInstance().getI18nModel().getSendMoSmsCancelButtonText());

            currentDialog.show();

        }
    }

    /**
     * 关闭支付结果对话框
     */
    static void dismissResultDialog() {
        // Safe to call when nothing is showing; the null reset makes a second call, such as the
        // delayed one, a no-op.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
