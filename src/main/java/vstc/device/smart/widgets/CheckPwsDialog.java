/*
 * Despite its name, getInstance returns nothing: it either calls pwsConfirmed at once,
 * synchronously, or shows a dialog whose buttons call one of the two listener methods. Closing the
 * dialog any other way calls neither method.
 */
package vstc.device.smart.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import vstc.device.smart.R;

/**
 * Before pairing goes on with an empty Wi-Fi password, asks the user to confirm it: "confirm"
 * goes on (pwsConfirmed), "change" lets the user type it again (changePws). Any other password
 * goes on at once.
 */
public class CheckPwsDialog {

    public interface ActionListenner {
        void changePws();

        void pwsConfirmed();
    }

    /**
     * listenner must not be null; it is used on every path.
     */
    public static void getInstance(Activity activity, String pwd, final ActionListenner listenner) {
        // Only length is tested, so a password of spaces counts as set and skips the dialog,
        // unlike StringUtils.isEmpty.
        if (pwd != null && pwd.length() > 0) {
            listenner.pwsConfirmed();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.smart_wifi_pwd_empty_hint)
                .setPositiveButton(R.string.smart_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listenner.pwsConfirmed();
                    }
                })
                .setNegativeButton(R.string.smart_wifi_pwd_change, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listenner.changePws();
                    }
                })
                .show();
    }
}
