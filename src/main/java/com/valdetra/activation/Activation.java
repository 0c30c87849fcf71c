/*
 * Runs the device activation flow. init reads the serial number and area index and creates the
 * handler, so it must run before activationDetect. activationDetect checks a system property and,
 * when it is set, shows a non-cancelable system-alert dialog with a QR code of the encoded serial.
 * Pressing the dialog's button reads a key through a native command and starts a worker thread;
 * that thread posts the device details to the activation server, parses the JSON reply, hands the
 * returned values to a second native command and reports the result back to the server. The static
 * fields carry this state between the dialog, the thread and the native calls, and the outcome
 * reaches the user as a toast posted through the handler.
 */
package com.valdetra.activation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher51.Launcher;
import com.android.launcher51.LauncherApplication;
import com.android.launcher51.R;
import com.valdetra.jni.SyuJniNative;
import com.valdetra.log.LogPreview;
import com.valdetra.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Activation {
    /**
     * 设备唯一标识
     */
    private static String str_device = "";
    /**
     * 激活码
     */
    private static String activecode = "";
    /**
     * 是否激活成功
     */
    private static int isactive = 0;
    /**
     * 区域索引
     */
    private static int areaindex = 0;
    /**
     * 激活码值
     */
    private static int activekey = 0;
    /**
     * 激活码CRC32值
     */
    private static int activecodeCrc32 = 0;

    /**
     * 校验值
     */
    private static int checksum = 0;
    /**
     * 客户号
     */
    private static String customercode = "";

    private AlertDialog activeAlertDialog;
    private String str_toast = "";
    private Handler mHandler;
    /**
     * Shows whatever str_toast holds at the moment it runs; the worker thread sets str_toast first
     * and then posts this through mHandler, so the toast is made on the handler's thread rather
     * than the worker.
     */
    Runnable runnable_showfinal = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(LauncherApplication.sApp, str_toast, Toast.LENGTH_LONG).show();
        }
    };

    public void init() {
        str_device = SystemProperties.get("serialno");
        areaindex = LauncherApplication.sApp.getResources().getInteger(R.integer.config_areaindex);
        SystemProperties.set("sys.fyt.launcher.warn", "warning");

        // The Handler binds to the calling thread's looper, so init has to be called on a looper
        // thread; ActivationThread posts its results through it.
        mHandler = new Handler();
    }

    /**
     * Shows the dialog only when sys.lsec.needsetinfo is true. The message is msg2 if the native
     * library failed to load, msg3 plus the device id if no activekey has been obtained yet (still
     * 0), and otherwise msg1.
     */
    public void activationDetect() {
        boolean activestep = SystemProperties.getBoolean("sys.lsec.needsetinfo", false);
        LogPreview.show("activestep = " + activestep);
        if (activestep) {
            String str_active = LauncherApplication.sApp
                    .getString(R.string.active_msg1);
            if (!SyuJniNative.bLoadLibOk) {
                str_active = LauncherApplication.sApp
                        .getString(R.string.active_msg2);
            } else {
                if (activekey == 0) {
                    str_active = LauncherApplication.sApp
                            .getString(R.string.active_msg3)
                            + LauncherApplication.sApp
                            .getString(R.string.active_id) + str_device;
                }
            }
            activationWindow(str_active);
        }
    }

    /*
     * 激活窗口
     */
    private void activationWindow(String str) {
        String str_title = LauncherApplication.sApp
                .getString(R.string.active_title);
        String str_btn = LauncherApplication.sApp
                .getString(R.string.active_active);

        // The builder gets the application context rather than an activity, which is why the
        // window type is switched to a system alert before show.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                LauncherApplication.sApp);
        builder.setTitle(str_title);
        builder.setCancelable(false);

        View v = LayoutInflater.from(LauncherApplication.sApp).inflate(R.layout.dialog_qr_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_dialog_msg);
        tv.setText(str);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_dialog_qr);
        // Any failure building the QR image is swallowed, so the dialog still appears with only
        // its text.
        try {
            iv.setBackground(EncodingHandler.createQRCode(LauncherApplication.sApp, Encod.encode(str_device), 200));
        } catch (Exception e) {

        }
        builder.setView(v);

        builder.setPositiveButton(str_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared so that a reply whose status matches no handled code ends with an empty
                // toast instead of the previous attempt's text.
                str_toast = "";
                Bundle outparamkey = new Bundle();
                // Native command 114 returning 0 fills outparamkey with "activekey"; on any other
                // return the earlier activekey value is kept.
                int key_recv = SyuJniNative.getInstance().syu_jni_command(114, null, outparamkey);
                LogPreview.show("outparamkey = " + outparamkey + " key_recv = " + key_recv);
                if (outparamkey != null && key_recv == 0) {
                    activekey = outparamkey.getInt("activekey");
                }
                LogPreview.show("activekey = " + activekey);

                // The network exchange runs on a new thread because this click arrives on the UI
                // thread.
                new Thread(new ActivationThread()).start();
            }
        });

        activeAlertDialog = builder.create();
        activeAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        activeAlertDialog.show();
    }

    /**
     * Does the two-step server exchange. Both the early network-failure return and the normal end
     * post runnable_showfinal, so a run that completes shows one toast.
     */
    private class ActivationThread implements Runnable {

        @Override
        public void run() {
            synchronized (this) {
                String str_status = "";
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                try {
                    params.add(new BasicNameValuePair("act_device", str_device));
                    params.add(new BasicNameValuePair("act_launcher", Integer.toString(areaindex)));
                    params.add(new BasicNameValuePair("act_platform", SystemProperties.get("ro.fota.platform")));
                    params.add(new BasicNameValuePair("act_code", "1"));

                    String str_recv = JsonUtil.doPostStr(params, "https://activation.example/ActivateCar/findGainActivateChecksum.action");
                    // An empty reply is treated as a network failure, and the thread stops after
                    // posting that message.
                    if (str_recv.equals("")) {
                        str_toast = Launcher.mLauncher.getString(R.string.active_toast_net);
                        mHandler.post(runnable_showfinal);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(str_recv);
                    //获取信息
                    str_status = jsonObject.getString("status");
                    // Statuses -1 to -6 each map to their own toast string, "1" stores the
                    // activation values, and any other status leaves str_toast empty with no
                    // native call.
                    if (str_status.equals("-1")) {
                        str_toast = LauncherApplication.sApp.getString(R.string.active_toast_1);
                    } else if (str_status.equals("-2")) {
                        str_toast = LauncherApplication.sApp.getString(R.string.active_toast_2);
                    } else if (str_status.equals("-3")) {
                        str_toast = LauncherApplication.sApp.getString(R.string.active_toast_3);
                    } else if (str_status.equals("-4")) {
                        str_toast = LauncherApplication.sApp.getString(R.string.active_toast_4);
                    } else if (str_status.equals("-5")) {
                        str_toast = LauncherApplication.sApp.getString(R.string.active_toast_5);
                    } else if (str_status.equals("-6")) {
                        str_toast = LauncherApplication.sApp.getString(R.string.active_toast_6);
                    } else if (str_status.equals("1")) {
                        // These numeric fields arrive as strings and are parsed here. A parse
                        // failure lands in the catch with str_status already "1", so the native
                        // step still runs with whatever fields were set before the failure.
                        activecode = jsonObject.getString("activecode");
                        activekey = Integer.parseInt(jsonObject.getString("key"));
                        checksum = Integer.parseInt(jsonObject.getString("checksum"));
                        customercode = jsonObject.getString("customercode");
                        activecodeCrc32 = Integer.parseInt(jsonObject.getString("activecodeCrc32"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (str_status.equals("1")) {
                    Bundle inparam = new Bundle();
                    Bundle outparam = new Bundle();
                    inparam.putInt("customindex", checksum);
                    inparam.putInt("activekey", activekey);
                    inparam.putByteArray("serialno", str_device.getBytes());
                    inparam.putByteArray("activecode", activecode.getBytes());
                    inparam.putByteArray("customercode", customercode.getBytes());
                    inparam.putInt("customcodechecksum", checksum);
                    // Native command 145 gets the server's values plus the serial. A non-negative
                    // return with isSetInfoOK equal to 1 counts as success; anything else counts
                    // as failure.
                    int recv = SyuJniNative.getInstance().syu_jni_command(145, inparam, outparam);
                    LogPreview.show("recv = " + recv);
                    if (recv >= 0 && outparam != null) {
                        isactive = outparam.getInt("isSetInfoOK");
                        LogPreview.show("isactive = " + isactive);
                        if (isactive == 1) {
                            str_toast = Launcher.mLauncher.getString(R.string.active_success);
                        } else {
                            str_toast = Launcher.mLauncher.getString(R.string.active_fail);
                        }
                    } else {
                        str_toast = Launcher.mLauncher.getString(R.string.active_fail);
                    }
                    // Reports the outcome to a second endpoint with act_state set to isactive (1
                    // on success). Its reply is ignored, and any error is only printed.
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    try {
                        params1.add(new BasicNameValuePair("act_device", str_device));
                        params1.add(new BasicNameValuePair("act_key", Integer.toString(activekey)));
                        params1.add(new BasicNameValuePair("act_launcher", Integer.toString(areaindex)));
                        params1.add(new BasicNameValuePair("act_state", Integer.toString(isactive)));
                        JsonUtil.doPostStr(params1, "https://activation.example/ActivateCar/updateRecordState.action?");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                mHandler.post(runnable_showfinal);
            }
        }
    }

}
