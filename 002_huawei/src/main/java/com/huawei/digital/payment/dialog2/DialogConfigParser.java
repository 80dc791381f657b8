/*
 * Turns a JSON array of dialog text templates into I18nStrings objects and stores each one in the
 * caller's map under its "type" value. Each array element is read on its own: every known string
 * key it has is copied into a fresh I18nStrings through the matching setter. The result is added
 * only when "type" is non-empty. A null config leaves the map untouched, and a later element with
 * the same type replaces an earlier one.
 */
package com.huawei.digital.payment.dialog2;

import android.text.TextUtils;

import com.huawei.digital.payment.model2.I18nStrings;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: DialogConfigParser 是 Dialog 配置解析类
 */
public class DialogConfigParser {

    /**
     * 解析 Dialogs 模板配置
     */
    public static void parseDialogs(String config, Map<String, I18nStrings> templateMap) throws JSONException {
        // A null config does nothing and is not an error. An empty string, by contrast, reaches
        // the JSONArray constructor and fails there with JSONException.
        if (config != null) {
            // Parse errors propagate to the caller as JSONException before anything is put into
            // templateMap.
            JSONArray jsonArray = new JSONArray(config);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Reset for each element, so an element without "type" never inherits the key of
                // the element before it.
                String type = null; // dialog 类型
                // A new instance per element keeps one template's texts from carrying over into
                // the next template.
                I18nStrings i18nStrings = new I18nStrings();

                // Throws JSONException if this element is not a JSON object. Templates already
                // stored for earlier elements stay in templateMap, so the map can be left partly
                // filled.
                JSONObject object = jsonArray.getJSONObject(i);

                // 获取唯一Key值
                if (object.has("type")) {
                    type = object.getString("type");
                }

                // Every key is optional, and an absent key leaves that field at its I18nStrings
                // default.
                if (object.has("clos_pay_dlg_tit")) {
                    i18nStrings.setClosePayDialogTitle(object.getString("clos_pay_dlg_tit"));
                }
                if (object.has("clos_pay_dlg_ctt")) {
                    i18nStrings.setClosePayDialogContent(object.getString("clos_pay_dlg_ctt"));
                }
                if (object.has("clos_pay_cfm_btn_txt")) {
                    i18nStrings.setClosePayConfirmButtonText(object.getString("clos_pay_cfm_btn_txt"));
                }
                if (object.has("clos_pay_ccl_btn_txt")) {
                    i18nStrings.setClosePayCancelButtonText(object.getString("clos_pay_ccl_btn_txt"));
                }
                if (object.has("snd_mo_sms_dlg_ttl")) {
                    i18nStrings.setSendMoSmsDialogTitle(object.getString("snd_mo_sms_dlg_ttl"));
                }
                if (object.has("snd_mo_sms_dlg_ctt")) {
                    i18nStrings.setSendMoSmsDialogContent(object.getString("snd_mo_sms_dlg_ctt"));
                }
                if (object.has("snd_mo_sms_cfm_btn_txt")) {
                    i18nStrings.setSendMoSmsConfirmButtonText(object.getString("snd_mo_sms_cfm_btn_txt"));
                }
                if (object.has("snd_mo_sms_ccl_btn_txt")) {
                    i18nStrings.setSendMoSmsCancelButtonText(object.getString("snd_mo_sms_ccl_btn_txt"));
                }
                if (object.has("netwk_err_msg")) {
                    i18nStrings.setNetworkErrorMessage(object.getString("netwk_err_msg"));
                }
                if (object.has("mdtry_updt_dlg_tit")) {
                    i18nStrings.setMandatoryUpdateDialogTitle(object.getString("mdtry_updt_dlg_tit"));
                }
                if (object.has("mdtry_updt_dlg_ctt")) {
                    i18nStrings.setMandatoryUpdateDialogContent(object.getString("mdtry_updt_dlg_ctt"));
                }
                if (object.has("mdtry_updt_dlg_rstrt_btn_txt")) {
                    i18nStrings.setMandatoryUpdateRestartButtonText(object.getString("mdtry_updt_dlg_rstrt_btn_txt"));
                }
                if (object.has("mdtry_updt_dlg_ccl_btn_txt")) {
                    i18nStrings.setMandatoryUpdateCancelButtonText(object.getString("mdtry_updt_dlg_ccl_btn_txt"));
                }
                if (object.has("result_pay_dlg_success_ctt")) {
                    i18nStrings.setPayResultSuccessContent(object.getString("result_pay_dlg_success_ctt"));
                }
                if (object.has("result_pay_dlg_failed_ctt")) {
                    i18nStrings.setPayResultFailedContent(object.getString("result_pay_dlg_failed_ctt"));
                }
                if (object.has("payment_numb_hint")) {
                    i18nStrings.setPhoneNumberHint(object.getString("payment_numb_hint"));
                }
                if (object.has("payment_pin_hint")) {
                    i18nStrings.setPinHint(object.getString("payment_pin_hint"));
                }

                if (object.has("payment_view_loading")) {
                    i18nStrings.setPaymentViewLoadingText(object.getString("payment_view_loading"));
                }
                if (object.has("payment_psd_hint")) {
                    i18nStrings.setPasswordHint(object.getString("payment_psd_hint"));
                }
                if (object.has("payment_view_open_err")) {
                    i18nStrings.setPaymentViewOpenErrorText(object.getString("payment_view_open_err"));
                }
                if (object.has("updt_dlg_tit")) {
                    i18nStrings.setUpdateDialogTitle(object.getString("updt_dlg_tit"));
                }
                if (object.has("updt_dlg_ctt")) {
                    i18nStrings.setUpdateDialogContent(object.getString("updt_dlg_ctt"));
                }
                if (object.has("updt_dlg_rstrt_btn_txt")) {
                    i18nStrings.setUpdateRestartButtonText(object.getString("updt_dlg_rstrt_btn_txt"));
                }
                if (object.has("updt_dlg_ccl_btn_txt")) {
                    i18nStrings.setUpdateCancelButtonText(object.getString("updt_dlg_ccl_btn_txt"));
                }
                if (object.has("updt_dlg_dnt_rmnd_ltr")) {
                    i18nStrings.setUpdateDontRemindText(object.getString("updt_dlg_dnt_rmnd_ltr"));
                }
                if (object.has("dbg_init_third_sdks_clash")) {
                    i18nStrings.setThirdSdksClashText(object.getString("dbg_init_third_sdks_clash"));
                }

                // TextUtils.isEmpty treats both null and "" as empty, so an element with a missing
                // or empty type is fully parsed and then dropped. put replaces any template
                // already stored under the same type: two elements with type "pay" leave only the
                // second one.
                if (!TextUtils.isEmpty(type)) {
                    templateMap.put(type, i18nStrings);
                }
            }
        }
    }
}
