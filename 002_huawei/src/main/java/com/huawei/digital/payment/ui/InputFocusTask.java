/*
 * Sets up the native input box when a page field gains focus, and runs on the UI thread from the
 * three-argument WebviewJsBridge.inputOnFocus. That method stores focusedInputType and
 * focusedInputId on the activity first. Unlike InputFocusRawTypeTask, this task sets no raw input
 * type. It clears the box, shows the input layout and picks the input class plus a hint or the
 * current value from focusedInputType. It then focuses the box and opens the keyboard.
 */
package com.huawei.digital.payment.ui;

import android.text.InputType;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.impl.PaymentImpl;

/**
 * Used to internal class WebviewJsBridge Task when the input on Focus.
 *
 */
class InputFocusTask implements Runnable
{
    
    final WebviewJsBridge bridge;

    /**
     * Current value of the page field; a blank value means a localized hint is shown instead.
     */
    final String value;

    InputFocusTask(WebviewJsBridge bridge, String value)
    {
        this.bridge = bridge;
        this.value = value;
    }

    public void run()
    {
        bridge.activity.otpInput.setText("");
        bridge.activity.showInputLayout();
        // Types 101 and 102 both get the text class here and 100 gets the phone class; any other
        // type leaves the class and the hint as they were.
        if (bridge.activity.focusedInputType == 101)
        {
            bridge.activity.otpInput.setInputType(InputType.TYPE_CLASS_TEXT);
            if (PaymentTools.isBlank(value))
            {
                bridge.activity.otpInput.setHint(PaymentImpl.getInstance().getI18nModel().getPinHint());
            } else
            {
                bridge.activity.otpInput.setText(value);
                // Caret at the end of the prefilled value; for example, "abc" puts it at index 3.
                bridge.activity.otpInput.setSelection(value.length());
            }
        } else
        if (bridge.activity.focusedInputType == 100)
        {
            bridge.activity.otpInput.setInputType(InputType.TYPE_CLASS_PHONE);
            if (PaymentTools.isBlank(value))
            {
                Logger.d("WebviewActivity", "value is null");
                bridge.activity.otpInput.setHint(PaymentImpl.getInstance().getI18nModel().getPhoneNumberHint());
            } else
            {
                Logger.d("WebviewActivity", "value is not null");
                bridge.activity.otpInput.setText(value);
                bridge.activity.otpInput.setSelection(value.length());
            }
        } else
        if (bridge.activity.focusedInputType == 102)
        {
            bridge.activity.otpInput.setInputType(InputType.TYPE_CLASS_TEXT);
            if (PaymentTools.isBlank(value))
            {
                bridge.activity.otpInput.setHint(PaymentImpl.getInstance().getI18nModel().getPasswordHint());
            } else
            {
                bridge.activity.otpInput.setText(value);
                bridge.activity.otpInput.setSelection(value.length());
            }
        }
        bridge.activity.otpInput.requestFocus();
        bridge.activity.showSoftInput();
    }

}
