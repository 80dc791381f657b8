/*
 * Download listener for an SDK update file that reports b_update, b_update_ok or b_update_fail
 * events and manages the downloaded temp file. onError deletes the temp file; onComplete clears
 * PaymentImpl.forceUpdating, checks the temp file's hash against initResp.sdkFileHash and, on a
 * match, moves it over the installed SDK file. All three reports read payment.initResp, so it must
 * be set before the download starts.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SdkConfig;
import com.huawei.digital.payment.download.DownloadListener;
import com.huawei.digital.payment.jni.SafeJniUtils;
import com.huawei.digital.payment.stats.StatEventReport;
import com.sdk.payment.framework.util.SdkUtils;

import java.io.File;
import java.util.HashMap;

class SdkDownloadCallback implements DownloadListener {

	final PaymentImpl payment;
	/**
	 * Decides whether onComplete jumps to the forced upgrade page; it is separate from
	 * initResp.mandatoryUpdate, which is only reported as C3.
	 */
	final boolean mandatoryUpdate;

	SdkDownloadCallback(PaymentImpl payment, boolean mandatoryUpdate) {
		this.payment = payment;
		this.mandatoryUpdate = mandatoryUpdate;
	}

	@Override
	public void onError(Object targetId, int errorCode, String reason) {

		Logger.d("PaymentImpl", "sdkFile  onError code = " + errorCode + " message " + reason);
		//强制升级 统一升级上报服务
		HashMap<String, String> requestParam = new HashMap<>();
		requestParam.put("C5",
				PaymentTools.getOrCreateUuid(PaymentImpl.appContext,
						"init"));
		// C4 joins the running SDK version and the offered update version with a dash, so versions
		// X and Y give X-Y.
		requestParam.put("C4", SdkConfig.getSdkVersion() + "-"
				+ payment.initResp.sdkUpdateVersion);
		requestParam.put("C3", payment.initResp.mandatoryUpdate);
		// C2 is the time in milliseconds since the moment stored under b_update in
		// StatEventReport.eventTimes.
		requestParam.put("C2",String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes.get("b_update")));
		StatEventReport.reportEvent("b_update_fail", null, requestParam);
		// 如果失败 清空下载目录下的temp文件
		File sdkFile = SdkUtils.getDownloadSdkTempFile(PaymentImpl.appContext,
				PaymentImpl.SDK_TEMP_FILE_NAME);
		// Removes the partial temp file so a later attempt starts without it.
		if (sdkFile.exists()) {
			sdkFile.delete();
		}
	}

	@Override
	public void onComplete(Object targetId, byte[] data, int statusCode) {
		Logger.i("PaymentImpl", "Download sdkFile finish.");
		//强制升级 统一上报服务
		HashMap<String, String> requestParam = new HashMap<>();
		requestParam.put("C5",
				PaymentTools.getOrCreateUuid(PaymentImpl.appContext,
						"init"));
		requestParam.put("C4", SdkConfig.getSdkVersion() + "-"
				+ payment.initResp.sdkUpdateVersion);
		requestParam.put("C3", payment.initResp.mandatoryUpdate);
		requestParam.put("C2",String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes.get("b_update")));
		StatEventReport.reportEvent("b_update_ok", null, requestParam);

		// Cleared before the hash check, so it is false even when the downloaded file is rejected.
		payment.forceUpdating = false;
		File tempDownloadFile = SdkUtils.getDownloadSdkTempFile(PaymentImpl.appContext,
				PaymentImpl.SDK_TEMP_FILE_NAME);
		// The temp file replaces the installed SDK file only if its hash matches initResp.sdkFileHash;
		// otherwise it is deleted and the old file stays.
		if (tempDownloadFile.exists()) {
			// 验证temp目录下临时sdk文件是否有效
			Logger.d("PaymentImpl", "downloadsdk  exist.");
			// 验证hash值
			if (!SafeJniUtils.isSameHash(tempDownloadFile.getAbsolutePath(),
					payment.initResp.sdkFileHash)) {
				Logger.d("PaymentImpl", "epaysdktmp  is invalid.");
				// 如果临时的文件无效，清空
				tempDownloadFile.delete();
			} else {
				Logger.d("PaymentImpl", "epaysdktmp  is valid.");
				// 如果可用，第一步判断原始正式文件是否存在，如果存在就删除，然后重命名删除后的文件名
				File oldDownloadFile = SdkUtils
						.getDownloadSdkFile(PaymentImpl.appContext);
				// Both branches rename the temp file onto the installed file path; an existing
				// installed file is deleted first.
				if (oldDownloadFile.exists()) {
					Logger.d("PaymentImpl", "oldDownloadsdk  is exists ");
					oldDownloadFile.delete();
					// 用临时文件重命名原来的文件
					tempDownloadFile.renameTo(oldDownloadFile);
				} else {
					Logger.d("PaymentImpl", "oldDownloadsdk  is not exists.");
					// 用临时文件重命名原来的文件
					tempDownloadFile.renameTo(oldDownloadFile);
				}
			}

		}
		// 如果配置强制升级了 则跳转到强升页面
		if (mandatoryUpdate) {
			// Runs whenever mandatoryUpdate was passed as true, whether or not the temp file
			// existed or passed the hash check.
			payment.jumpToDynamicForceUpgrade(true);

		}
	}

	@Override
	public void onProgress(Object targetId, int progress) {
	}

	@Override
	public void onStart() {
		// Unlike onError and onComplete, no C2 elapsed time is reported here.
		Logger.i("PaymentImpl", "Download sdkFile  onStart.");
		// 强制升级 统一上报服务
		HashMap<String, String> requestParam = new HashMap<>();
		requestParam.put("C5",
				PaymentTools.getOrCreateUuid(PaymentImpl.appContext,
						"init"));
		requestParam.put("C4", SdkConfig.getSdkVersion() + "-"
				+ payment.initResp.sdkUpdateVersion);
		requestParam.put("C3", payment.initResp.mandatoryUpdate);
		StatEventReport.reportEvent("b_update", null, requestParam);
	}

}
