/*
 * Wraps a message for transport. encode prefixes "01" and a two-character flag taken from a
 * resource boolean, appends the salt in braces, then Base64-encodes REPART times. For example,
 * "ABC" with the flag false becomes "0101ABC{Tsy}" before encoding.
 */
package com.valdetra.activation;

import com.android.launcher51.LauncherApplication;
import com.android.launcher51.R;

import java.util.Base64;

public class Encod {
    private static final int REPART = 1;
    private static final String SALT = "Tsy"; // 加盐

    public static String encode(String msg) {
        String s = "01" + (LauncherApplication.sApp.getResources().getBoolean(R.bool.apps_custom_normal)?"02":"01") +  msg + "{" + SALT + "}";
        byte[] date = s.getBytes();
        for (int i = 0; i < REPART; ++i) {
            date = Base64.getEncoder().encode(date);
        }
        return new String(date);
    }

    public static String decode(String msg) {
        byte[] date = msg.getBytes();
        for (int i = 0; i < REPART; ++i) {
            date = Base64.getDecoder().decode(date);
        }
        // Strips only the salt marker, so the four-character prefix added by encode stays in the
        // result.
        return new String(date).replace("{" + SALT + "}", "");
    }
}
