/*
 * Holds the settings content provider authority string as a shared constant.
 */
package com.android.launcher51.config;

public class ProviderConfig {
	public static final String AUTHORITY = "com.android.launcher51.settings";
}
