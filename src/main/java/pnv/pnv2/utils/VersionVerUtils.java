/*
 * Decides device features from firmware versions stored in the "system_firm" SharedPreferences,
 * keyed by device ID, with "0" when a device has no entry. A device must first be registered
 * through add before isO10 can report true, and display picks a doorbell, light-and-siren or plain
 * camera icon for a device.
 */
package pnv.pnv2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import java.util.HashMap;

import pnv.pnv2.client.R;
import pnv.pnv2.utilss.SystemVer;

public class VersionVerUtils {

    private static VersionVerUtils  instance;

    public static VersionVerUtils L() {
        if (instance == null) {
            synchronized (VersionVerUtils.class) {
                if (instance == null) {
                    instance = new VersionVerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so registrations are shared by every caller of L(); only the presence of a key is
     * checked, and the stored version string is never read.
     */
    private static HashMap<String,String> vserCode = new HashMap<>();

    public void add(String deCode,String version){
        vserCode.put(deCode,version);
    }


    public boolean  isO10(Context context,String deCode){
       String value = vserCode.get(deCode);
       if(value !=null){
           // The decision uses the firmware stored in preferences, not the registered version
           // string.
           return SystemVer.supportLightAndSiren(getSystemVer(context,deCode));
       }else {
           return false;
       }
    }

    private static String getSystemVer(Context context,String deviceID) {
        SharedPreferences myPreference = context.getSharedPreferences("system_firm", 0);
        String system_ver = myPreference.getString(deviceID, "0");
        return system_ver;
    }

    public void display(Context context,String deviceID, ImageView imageView) {
        String  spVer = getSystemVer(context, deviceID);
        boolean isBell = SystemVer.isO10DoorBell(spVer);
        // The doorbell check takes precedence over the light-and-siren check.
        if (isBell) {
            imageView.setImageResource(R.drawable.door_bind);
        } else {
            boolean light = SystemVer.supportLightAndSiren(spVer);
            if (!light) {
                imageView.setImageResource(R.drawable.camera_search_bind_icon);
            }else {
                imageView.setImageResource(R.drawable.camera_search_bind_o10);
            }
        }
    }

}
