/*
 * Only afterTextChanged acts: after each edit it sends the whole current text with the focused
 * input's id and type to notifyInputOnBlur, so typing "123" makes three calls with "1", "12" and
 * "123".
 */
package com.huawei.digital.payment.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands what is typed in the native input back to the page input that has the focus.
 */
class InputTextWatcher implements TextWatcher {

    final WebviewActivity activity;

    InputTextWatcher(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.notifyInputOnBlur(activity.focusedInputId, activity.focusedInputType, s.toString());
    }
}
