/*
 * Helpers for the play and setting screens: phone memory in GB and MB, saving snapshots and covers
 * as JPEG, first-character checks on names, and two orders for Wi-Fi lists.
 */
package pnv.pnv2.mk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.common.content.ContentCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pnv.pnv2.bean.SearchWifi;
import pnv.pnv2.utils.LogTools;

/** 播放与设置页的工具: phone memory, picture files and the Wi-Fi list's order. */
public class Tools {

    private static long totalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        Context context = com.common.app.BaseCApplication.getContextBase();
        if (context == null) {
            // With no application context this is the VM's heap limit, not the phone's memory.
            return Runtime.getRuntime().maxMemory();
        }
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    /** The phone's memory in GB. */
    public static double getPhoneTotalMemory() {
        // 4294967296 bytes gives 4.0.
        return totalMemory() / 1024.0 / 1024.0 / 1024.0;
    }

    /** The Android version the playback decoder is told about. */
    public static long getPhoneSDKIntForPlayBack() {
        return Build.VERSION.SDK_INT;
    }

    /** The phone's memory in MB, for the playback decoder. */
    public static long getPhoneMemoryForPlayBack() {
        // Integer division truncates: 3000000000 bytes gives 2861.
        return totalMemory() / 1024 / 1024;
    }

    /** Now as yyyyMMddHHmmss, for file names. */
    public static String getStrDate() {
        // Locale.US keeps the digits ASCII whatever the phone's language.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** A snapshot into the album (DCIM/<app>/<uid>_<date>.jpg). */
    public static boolean savePicToSDcard(Context context, String uid, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                pnv.pnv2.utils.Eye4StringUtils.getString("Pnv2"));
        // Two snapshots of one uid in the same second get the same name, and the later overwrites
        // the first.
        return save(new File(dir, uid + "_" + getStrDate() + ".jpg"), bitmap);
    }

    /** A camera's first video frame as its cover in the device list (images/<uid>). */
    public static boolean saveFirstVideoPicToSDcard(String uid, Bitmap bitmap) {
        // No extension; a new cover for a uid replaces the old file.
        return save(new File(ContentCommon.BASE_SDCARD_IMAGESIPM + uid), bitmap);
    }

    private static boolean save(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // The mkdirs result is not checked; a directory that cannot be made shows up as an
        // IOException below, which gives false.
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The stream is closed by try-with-resources whether or not compress succeeds.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            LogTools.e("tools", "cannot save " + file + ": " + e);
            return false;
        }
    }

    /** Starts with neither a letter, a digit nor a Chinese character. */
    public static boolean specialSymbols(String s) {
        // Chinese characters count as letters, so "中" is not special but "_a" is.
        return s != null && !s.isEmpty() && !Character.isLetterOrDigit(s.charAt(0));
    }

    public static boolean isStartWithNumber(String s) {
        // ASCII digits only.
        return s != null && !s.isEmpty() && s.charAt(0) >= '0' && s.charAt(0) <= '9';
    }

    public static boolean isChineseStart(String s) {
        return s != null && !s.isEmpty() && Character.UnicodeScript.of(s.charAt(0)) == Character.UnicodeScript.HAN;
    }

    public static boolean isUppercase(String s) {
        // ASCII only, so "É" is neither upper nor lower case here.
        return s != null && !s.isEmpty() && s.charAt(0) >= 'A' && s.charAt(0) <= 'Z';
    }

    public static boolean islowercase(String s) {
        return s != null && !s.isEmpty() && s.charAt(0) >= 'a' && s.charAt(0) <= 'z';
    }

    /** By the number the names start with (so "9" comes before "10"). */
    public static void sortListByNum(List<SearchWifi> list) {
        // Sorts in place; equal leading numbers fall back to the full name, and a name with no
        // leading digits counts as 0, so "Home" comes before "2G".
        Collections.sort(list, new Comparator<SearchWifi>() {
            @Override
            public int compare(SearchWifi a, SearchWifi b) {
                int c = Long.compare(leadingNumber(a.getSsid()), leadingNumber(b.getSsid()));
                return c != 0 ? c : a.getSsid().compareTo(b.getSsid());
            }
        });
    }

    private static long leadingNumber(String s) {
        int i = 0;
        // At most 18 digits are read so parseLong stays within long range; longer runs compare by
        // their first 18 digits.
        while (i < s.length() && i < 18 && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Long.parseLong(s.substring(0, i));
    }

    /** Alphabetically, case aside. */
    public static void sortListByInitialWordPinyin(List<SearchWifi> list) {
        Collections.sort(list, new Comparator<SearchWifi>() {
            @Override
            public int compare(SearchWifi a, SearchWifi b) {
                // "abc" and "ABC" compare equal, and Collections.sort keeps their earlier order.
                return a.getSsid().compareToIgnoreCase(b.getSsid());
            }
        });
    }
}
