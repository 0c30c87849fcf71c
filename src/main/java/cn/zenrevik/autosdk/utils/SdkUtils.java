package cn.zenrevik.autosdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenrevik.autosdk.KwCommonApi;

public class SdkUtils {
	public static final String VERSION_NAME = "3.0";

	/**
	 * The key check: refuses unless authKey equals the key that the calling app declares as its
	 * manifest meta-data named KwCommonApi.KUWO_KEY.
	 */
	public static void checkKey(Context context, String authKey) {
		String declared = null;
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			declared = metaData == null ? null : metaData.getString(KwCommonApi.KUWO_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			// no declared key
		}
		if (TextUtils.isEmpty(declared) || !declared.equals(authKey)) {
			throw new SecurityException("the key does not match the app's " + KwCommonApi.KUWO_KEY);
		}
	}
}
