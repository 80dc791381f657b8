/*
 * Dialog whose content view and cancelable flag are taken at construction and applied in onCreate,
 * which runs when the dialog is first shown.
 */
package com.huawei.digital.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class CustomDialog extends Dialog {

    private View contentView;
    private boolean cancelable;

    /**
     * Only the cancelable flag and content view are kept from these arguments.
     */
    public CustomDialog(Context context,int theme,boolean cancelable,View contentView,View.OnClickListener listener){
        super(context,theme);
        this.cancelable = cancelable;
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(contentView);
        setCancelable(cancelable);
    }
}
