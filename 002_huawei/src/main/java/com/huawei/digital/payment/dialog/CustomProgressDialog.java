/*
 * ProgressDialog on the default theme whose content view and cancelable flag are given at
 * construction and applied in onCreate, on first show.
 */
package com.huawei.digital.payment.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class CustomProgressDialog extends ProgressDialog {
    private boolean cancelable;
    private View contentView;

    public CustomProgressDialog(Context context,boolean cancelable, View contentView) {
        super(context);
        this.contentView = contentView;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(contentView);
        setCancelable(cancelable);
    }
}
