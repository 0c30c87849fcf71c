package cn.zenrevik.autosdk.utils;

import android.content.Context;

/**
 * The SDK's version name and its key check.
 */
public class SdkUtils {
	public static final String VERSION_NAME = "3.0";

	/**
	 * The key check. The keys are issued and verified by the music app's maker, which cannot be
	 * had here, so it refuses every key.
	 */
	public static void checkKey(Context context, String authKey) {
		// Throws a SecurityException whatever is passed, so nothing after this call runs.
		throw new SecurityException("the key cannot be verified: its issuer cannot be reached");
	}
}
