/*
 * Stand-in for the head unit's device interface (its native library), which is not available
 * here. It loads, holds no activation key and refuses to store activation info.
 */
package com.valdetra.jni;

import android.os.Bundle;

public class SyuJniNative {
    /** Command that stores activation info and answers "isSetInfoOK". */
    private static final int CMD_SET_ACTIVE_INFO = 145;

    public static boolean bLoadLibOk = true;
    private static final SyuJniNative INSTANCE = new SyuJniNative();

    public static SyuJniNative getInstance() {
        return INSTANCE;
    }

    /**
     * 0 on success, -1 on failure; reading the key (114) fails, as no key is stored.
     */
    public int syu_jni_command(int cmd, Bundle in, Bundle out) {
        if (cmd == CMD_SET_ACTIVE_INFO && out != null) {
            out.putInt("isSetInfoOK", 0);
            return 0;
        }
        return -1;
    }
}
