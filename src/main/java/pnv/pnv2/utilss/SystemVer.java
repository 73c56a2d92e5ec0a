/*
 * Static predicates that classify a dot-separated version string and decide which features apply
 * to it. Each predicate splits the value on literal dots and requires exactly four fields. It then
 * parses selected fields as integers, mostly the second and sometimes the third or first, and
 * compares them against fixed values or combinations; no predicate reads the fourth field.
 * getSystemVer returns the string stored for a serial, or "0" when none is stored. The only shared
 * state is qDevicesList, which initQDevices fills lazily before isDefaultQ checks it. Parse
 * failures differ by method: most catch NumberFormatException, print the trace and return false,
 * while others let the exception reach the caller.
 */
package pnv.pnv2.utilss;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.utils.LogTools;

public class SystemVer {

    /**
     * Mutable list of third-field strings that isDefaultQ matches against. It starts empty and
     * only initQDevices fills it, so code that reads it directly before either method has run sees
     * no entries.
     */
    public static List<String> qDevicesList = new ArrayList<>();

    public static boolean supportSensorCgi(String sn, String value) {
        int devicesType = 0;
        // split takes a regular expression, so the dot must be escaped; a bare "." would match
        // every character and leave no fields. Trailing empty fields are dropped, so "1.5.0."
        // yields three fields and fails the length test below.
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                devicesType = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (devicesType == 5 || devicesType == 6 || devicesType == 65 || devicesType == 57 || devicesType == 68 || devicesType == 66) {
                return true;
            }
        }
        return false;
    }
    /**
     * Maps the second field to a code: 5 or 65 gives 1, 6 or 57 gives 2, other values from 1 to 9
     * give 3, and anything else gives 4. A value without four fields gives 0.
     */
    public static int getIsFunction(String sn, String value) {
        String[] dev_value = value.split("\\.");
        int type = 0;
        if (dev_value.length == 4) {
            // No try block here, so a non-numeric second field throws NumberFormatException to the
            // caller instead of yielding 0.
            int firstString = Integer.parseInt(dev_value[1]);
            if (firstString == 5 || firstString == 65) {
                type = 1;
            } else if (firstString == 6 || firstString == 57) {
                type = 2;
            } else if (firstString >= 1 && firstString <= 9) {
                type = 3;
            } else {
                type = 4;
            }
        }
        return type;
    }

    /**
     * True for any second field below 10. This includes 0 and negative values, because parseInt
     * accepts a sign: "1.-3.0.0" returns true.
     */
    public static boolean getIsTCamera(String sn, String value) {
        String[] dev_value = value.split("\\.");
        int type = 0;
        if (dev_value.length == 4) {
            try {
                type = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (type < 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the third field, not the second as most predicates here do.
     */
    public static boolean getOutDoorFunction(String sn, String value) {
        String[] dev_value = value.split("\\.");
        int type = 0;
        if (dev_value.length == 4) {
            // Not caught, so a non-numeric third field throws NumberFormatException out of this
            // method.
            type = Integer.parseInt(dev_value[2]);
            // Logs the parsed value through LogTools on every call that reaches this point, before
            // the range test.
            LogTools.e("nnn"+type);
            if ((type >= 0 && type <= 40) || type == 128) {
                return true;
            }
        }
        return false;
    }

    /**
     * Preset位置预设
     *
     * @param sn
     * @param value
     * @return
     */
    public static boolean supportPreset(String sn, String value) {
        // Returns early for "0", the default that getSystemVer returns. The length test would give
        // the same false, because "0" splits into one field. A null value throws
        // NullPointerException here.
        if (value.equals("0")) {
            return false;
        }

        int deviceType = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                deviceType = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            // Second fields 51, 52, 54, 56, 59, 60, 61, 67, 70, 74 and 79 are accepted, whatever
            // the third field holds.
            if (deviceType == 51 || deviceType == 52 || deviceType == 54 || deviceType == 56 || deviceType == 59 ||
                    deviceType == 60 || deviceType == 61 || deviceType == 67 || deviceType == 70 || deviceType == 74 || deviceType == 79) {
                return true;
            }
        }
        return false;
    }

    //判断是否支持自动观察
    public static boolean isSupportWatcher(String sn, String value) {
        // The accepted set overlaps supportSensorCgi on 5, 65, 68 and 66, but adds 84, 94 and 96
        // and leaves out 6 and 57.
        String[] dev_value = value.split("\\.");
        int type = 0;
        if (dev_value.length == 4) {
            try {
                type = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (type == 68 || type == 66 || type == 5 || type == 65 || type == 84 || type == 94 || type == 96) {
                return true;
            }
        }
        return false;
    }

    //判断是否是58设备
    public static boolean isMP3Ver(String sn, String value) {
        // Compares only the second field. A non-numeric second field returns false instead of
        // throwing.
        int devicesType = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                devicesType = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (devicesType == 58) {
                return true;
            }
        }
        return false;
    }

    //判断是否是59设备
    public static boolean isBaByVer(String sn, String value) {
        // Same pattern as isMP3Ver, with only the accepted value changed.
        int devicesType = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                devicesType = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (devicesType == 59) {
                return true;
            }
        }
        return false;
    }

    //判断是否是 61设备
    public static boolean isDoorBellVer(String sn, String value) {
        // A second field of 61 is also accepted by isAlarmCamera and supportDefaultCloud, so all
        // three agree for such values.
        int devicesType = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                devicesType = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (devicesType == 61) {
                return true;
            }
        }
        return false;
    }

    public static boolean isC38SPVer(String sn, String value) {
        int devicesType1 = 0;
        int devicesType2 = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                devicesType1 = Integer.parseInt(dev_value[1]);
                devicesType2 = Integer.parseInt(dev_value[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (devicesType1 == 82 && devicesType2 == 203) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same set as supportSensorCgi, except that 61 takes the place of 68 and 66.
     */
    public static boolean isAlarmCamera(String sn, String value) {
        int ver = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (ver == 61 || ver == 5 || ver == 6 || ver == 57 || ver == 65) {
                return true;
            }
        }
        return false;
    }

    //FOCUS 对焦功能
    public static boolean isSupportFocus(String sn, String value) {
        // Accepts second field 63 or 81 with any third field. isSupportEnlarge applies the same
        // test as its fallback.
        int ver = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (ver == 63 || ver == 81) {
                return true;
            }
        }
        return false;
    }

    //ZoomMul 变焦
    public static boolean isSupportZoomMul(String sn, String value) {
        int ver = 0;
        int customer = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
                customer = Integer.parseInt(dev_value[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (ver == 81 && customer == 204) {
                return true;
            }
        }
        return false;
    }

    //ENLARGE 变焦
    public static boolean isSupportEnlarge(String value) {
        int ver = 0;
        int customer = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
                customer = Integer.parseInt(dev_value[2]);
                if (ver == 3 && customer == 64) {
                    return true;
                }
                ver = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (ver == 63 || ver == 81) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts second field 64 or 70 only; any other field count or value returns false.
     */
    public static boolean isSupportRzi(String sn, String value) {
        int ver = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (ver == 64 || ver == 70) {
                return true;
            }
        }
        return false;
    }

    //ZIGBEE : 支持zigbee功能  68 66
    public static boolean isSupportRzi_zigbee(String sn, String value) {
        // This set is a subset of the sets used by isSupportWatcher and supportSensorCgi, so a
        // value passing this test also passes those two.
        int ver = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (ver == 68 || ver == 66) {
                return true;
            }
        }
        return false;
    }

    /**
     * 57 类型中 205 版本不支持
     */
    public static boolean supportAlarm(String sn, String value) {
        int ver = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
                if (ver != 5 && ver != 6 && ver != 65 && ver != 57 && ver != 68&&ver!=66) {
                    return false;
                } else if (ver == 57) {
                    if (Integer.parseInt(dev_value[2]) != 205) {
                        return true;
                    }
                } else {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 转录功能
     */
    public static boolean supportTranscribe(String sn, String value) {
        // An empty second field, as in "1..3.4", makes parseInt throw; the catch turns that into
        // false.
        int ver = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (ver == 51 || ver == 54 || ver == 63 || ver == 67) {
                return true;
            }
        }
        return false;
    }

    /**
     * c65
     */
    public static boolean supportSiren(String sn, String value) {
        // The && short-circuits, so parsing happens only once there are four fields. There is no
        // catch, so a non-numeric second field throws.
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4 && Integer.parseInt(dev_value[1]) == 65) {
            return true;
        }
        return false;
    }

    /**
     * VR93
     */
    public static boolean supportVR93(String sn, String value) {
        // Splits the value twice. Its test matches the first branch of supportVR60, but without
        // stripping quotes or catching parse errors.
        if (value.split("\\.").length == 4 && Integer.parseInt(value.split("\\.")[1]) == 74) {
            return true;
        }
        return false;
    }

    /**
     * VR60
     */
    public static boolean supportVR60(String sn, String value) {
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                // A second field of 74 returns true before the first field is ever parsed. The 75
                // branch additionally needs third field 203 and first field 219.
                if (Integer.parseInt(dev_value[1]) == 74) {
                    return true;
                } else if (Integer.parseInt(dev_value[1]) == 75) {
                    if (Integer.parseInt(dev_value[2]) == 203) {
                        if (Integer.parseInt(dev_value[0]) == 219) {
                            return true;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Accepts second field 54 or 80; 80 is also the whole test in supportPhoneAPHost and
     * isS1Deices.
     */
    public static boolean support54(String sn, String value) {
        int ver = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (ver == 54 || ver == 80) {
                return true;
            }
        }
        return false;
    }

    /**
     * C46S
     */
    public static boolean supportC46s(String sn, String value) {
        int ver = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                ver = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return true;
            }
            if (ver == 84 || ver == 94 || ver == 96) {
                return true;
            }
        }
        return true;
    }

    /**
     * Accepts the pairs (60, 30) and (88, 203) from the second and third fields. Nothing is
     * caught, so a non-numeric second or third field throws.
     */
    public static boolean supportPowerInfo(String value) {
        int ver = 0;
        int subVer = 0;
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            ver = Integer.parseInt(dev_value[1]);
            subVer = Integer.parseInt(dev_value[2]);
            if ((ver == 60 && subVer == 30) ||
                    (ver == 88 && subVer == 203)) {
                return true;
            }
        }
        return false;
    }

    /**
     * C90D（48.88.203）
     */
    public static boolean supportC90s(String value) {
        // All three leading fields must match exactly; quotes are stripped first so a quoted
        // string still parses.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int vA = Integer.parseInt(dev_value[0]);
                int vB = Integer.parseInt(dev_value[1]);
                int vC = Integer.parseInt(dev_value[2]);
                if (vA == 48 && vB == 88 && vC == 203) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * Splits the value up to three times. Only the pair (53, 210) is accepted, and parse errors
     * become false.
     */
    public static boolean support265(String sn, String value) {
        if (value.split("\\.").length == 4) {
            String sub1 = value.split("\\.")[1];
            String sub2 = value.split("\\.")[2];
            try {
                if (Integer.parseInt(sub1) == 53 && Integer.parseInt(sub2) == 210) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Accepts the support265 pair plus (82, 230) and (53, 235). It has no catch, so "1.53.x.0"
     * throws here while support265 returns false for it.
     */
    public static boolean support265Download(String sn, String value) {
        if (value.split("\\.").length == 4) {
            String sub1 = value.split("\\.")[1];
            String sub2 = value.split("\\.")[2];
            if ((Integer.parseInt(sub1) == 53 && Integer.parseInt(sub2) == 210) ||
                    (Integer.parseInt(sub1) == 82 && Integer.parseInt(sub2) == 230) ||
                    (Integer.parseInt(sub1) == 53 && Integer.parseInt(sub2) == 235)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The branches here are those of supportLightAndSirenOther and supportLightAndSirenO13AndO10
     * together. The first branch whose second and third fields match decides the result, and the
     * first field is parsed only by branches that need it.
     */
    public static boolean supportLightAndSiren(String value) {
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type = Integer.parseInt(dev_value[1]);
                if (type == 75 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 98 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 97 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 86 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 57 && Integer.parseInt(dev_value[2]) == 205) {
                    return true;
                } else if (type == 75 && Integer.parseInt(dev_value[2]) == 203) {
                    if (Integer.parseInt(dev_value[0]) == 219) {
                        return true;
                    }
                } else if (type == 53 && Integer.parseInt(dev_value[2]) == 10 && Integer.parseInt(dev_value[0]) == 220) {
                    return true;
                } else if (type == 52 && Integer.parseInt(dev_value[2]) == 10) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                } else if (type == 53 && Integer.parseInt(dev_value[2]) == 10) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                } else if (type == 18 && Integer.parseInt(dev_value[2]) == 210) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                } else if (type == 100 && Integer.parseInt(dev_value[2]) == 230&&Integer.parseInt(dev_value[0]) == 48) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * Accepts only the pair (86, 203). The same pair is accepted by supportLightAndSiren and
     * supportAP.
     */
    public static boolean isC13S(String value) {
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int devicesType = Integer.parseInt(dev_value[1]);
                if (devicesType == 86 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    /**
     * Like isC13S, but the third field must be 185 instead of 203.
     */
    public static boolean isC13SPnv2(String value) {
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int devicesType = Integer.parseInt(dev_value[1]);
                if (devicesType == 86 && Integer.parseInt(dev_value[2]) == 185) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * C52S
     */
    public static boolean isC52S(String value) {
        // Accepts the pair (57, 205), which is exactly the combination that supportAlarm rejects
        // for second field 57.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int devicesType = Integer.parseInt(dev_value[1]);
                if (devicesType == 57 && Integer.parseInt(dev_value[2]) == 205) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 是否支持设置AP
     */
    public static boolean supportApConfig(String value) {
        // Accepts the pairs (75, 203), (97, 203) and (88, 203); any other pair takes the else
        // branch and returns false.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type = Integer.parseInt(dev_value[1]);
                if (type == 75 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 97 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 88 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /***
     * OEM版本
     */
    public static boolean supportOEM(String value) {
        // Every branch also checks the first field, and there is no final else. A failed inner
        // test therefore drops to the last return false. The first field is parsed only after the
        // second and third match: "abc.75.203.0" returns false through the catch, while
        // "abc.1.2.0" returns false without an exception.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type = Integer.parseInt(dev_value[1]);
                if (type == 75 && Integer.parseInt(dev_value[2]) == 203) {
                    if (Integer.parseInt(dev_value[0]) == 219) {
                        return true;
                    }
                } else if (type == 53 && Integer.parseInt(dev_value[2]) == 10 && Integer.parseInt(dev_value[0]) == 220) {
                    return true;
                } else if (type == 52 && Integer.parseInt(dev_value[2]) == 10) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                } else if (type == 53 && Integer.parseInt(dev_value[2]) == 10) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                } else if (type == 18 && Integer.parseInt(dev_value[2]) == 210) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * Uses the branches of supportOEM without the 75/203/219 one. For second field 53 with third
     * field 10, the first field must be 220 or 20.
     */
    public static boolean supportLightAndSirenO13AndO10(String value) {
        value = value.replace("\"", "");

        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type = Integer.parseInt(dev_value[1]);
                if (type == 53 && Integer.parseInt(dev_value[2]) == 10 && Integer.parseInt(dev_value[0]) == 220) {
                    return true;
                } else if (type == 52 && Integer.parseInt(dev_value[2]) == 10) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                } else if (type == 53 && Integer.parseInt(dev_value[2]) == 10) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                } else if (type == 18 && Integer.parseInt(dev_value[2]) == 210) {
                    if (Integer.parseInt(dev_value[0]) == 20) {
                        return true;
                    }
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Its pairs match on the second and third fields alone, except that the 100/230 pair also
     * requires first field 48.
     */
    public static boolean supportLightAndSirenOther(String value) {
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type = Integer.parseInt(dev_value[1]);
                if (type == 75 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 98 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 97 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 86 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 57 && Integer.parseInt(dev_value[2]) == 205) {
                    return true;
                } else if (type == 75 && Integer.parseInt(dev_value[2]) == 203) {
                    if (Integer.parseInt(dev_value[0]) == 219) {
                        return true;
                    }
                } else if (type == 100 && Integer.parseInt(dev_value[2]) == 230&&Integer.parseInt(dev_value[0]) == 48) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * C35S
     */
    public static boolean isC35S(String value) {
        // The accepted second fields (98, 97, 75) match three of the 203 pairs in
        // supportLightAndSirenOther, but here the third field must be 236.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int devicesType = Integer.parseInt(dev_value[1]);
                if (devicesType == 98 && Integer.parseInt(dev_value[2]) == 236) {
                    return true;
                } else if (devicesType == 97 && Integer.parseInt(dev_value[2]) == 236) {
                    return true;
                } else if (devicesType == 75 && Integer.parseInt(dev_value[2]) == 236) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }

        }
        return false;
    }

    /**
     * E27
     */
    public static boolean isE27(String value) {
        // Quotes are stripped, but nothing is caught, so a non-numeric second or third field
        // throws.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            if (Integer.parseInt(dev_value[1]) == 66 && Integer.parseInt(dev_value[2]) == 72) {
                return true;
            }
        }
        return false;
    }
    /**
     * @param value
     * @return
     */
    public static boolean supportPhoneAPHost(String value) {
        // The same single test on the second field as isS1Deices.
        String[] dev_value = value.split("\\.");
        int type = 0;
        if (dev_value.length == 4) {
            try {
                type = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (type == 80 ) {
                return true;
            }
        }
        return false;
    }
    public static boolean isDefaultQ(String value) {
        String[] dev_value = value.split("\\.");
      if (dev_value.length==4){
          // Called on every check. After the first call it only tests the size, because entries
          // are added only while the list is empty.
          initQDevices();
          if (qDevicesList.contains(dev_value[2])){
              return true;
          }else if(dev_value[2].equals("203")&&dev_value[1].equals("78")){
              return true;
          }
      }
        return false;
    }

    public static void initQDevices(){
        // size() <= 0 is true only for an empty list, so repeated calls add no duplicates. The
        // order of entries does not matter to contains.
        if (qDevicesList.size()<=0){
            qDevicesList.add("64");
            qDevicesList.add("72");
            qDevicesList.add("75");
            qDevicesList.add("20");
            qDevicesList.add("100");
            qDevicesList.add("30");
        }
    }

    public static boolean isF24S(String value) {
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int deviceClass = Integer.parseInt(dev_value[0]);
                int devicesType = Integer.parseInt(dev_value[1]);
                int swType = Integer.parseInt(dev_value[2]);
                if (deviceClass == 48 && devicesType == 53 && swType == 10) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    public static String getSystemVer(Context context, String sn) {
        // Reads the "system_firm" preferences, keyed by serial. A missing key gives "0", which
        // splits into one field and fails every four-field test in this class.
        return context.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(sn, "0");
    }

    /**
     * O10门铃版本
     */
    public static boolean isO10DoorBell(String value) {
        // Accepts the pairs (61, 72), (60, 75) and (0, 60). Of these, (60, 75) is the one pair
        // supportC95 accepts.
        String[] dev_value = value.split("\\.");
        int type = 0;
        int swtype = 0;
        if (dev_value.length == 4) {
            try {
                type = Integer.parseInt(dev_value[1]);
                swtype = Integer.parseInt(dev_value[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if ((type == 61 && swtype == 72) || (type == 60 && swtype == 75)) {
                return true;
            } else if (type == 0 && swtype == 60) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean supportDefaultCloud(String value) {
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            int type = Integer.parseInt(dev_value[1]);
            int swType = Integer.parseInt(dev_value[2]);
            if (type == 5 || type == 6 || type == 65 || type == 57 ||type == 68||type == 66|| (type == 79 && swType == 30) || (type == 80) || (type == 60 && swType == 30) || (type == 60 && swType == 220) || (type == 61 && swType == 72) || (type == 60 && swType == 75) || (type == 0 && swType == 60)||(type ==61)) {
                return true;
            }
        }
        return false;
    }

    /**
     * C95
     */
    public static boolean supportC95(String value) {
        // Only the pair (60, 75) is accepted. Parse errors are not caught.
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            int type = Integer.parseInt(dev_value[1]);
            int swType = Integer.parseInt(dev_value[2]);
            if ((type == 60 && swType == 75)) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportAP(String value) {
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type = Integer.parseInt(dev_value[1]);
                if (type == 84 && Integer.parseInt(dev_value[2]) == 75) {
                    return true;
                } else if (type == 91 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 84 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 86 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 75 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 88 && Integer.parseInt(dev_value[2]) == 203) {
                    return true;
                } else if (type == 80 && Integer.parseInt(dev_value[2]) == 220) {
                    return true;
                } else if (type == 52 && Integer.parseInt(dev_value[2]) == 20) {
                    return true;
                } else if (type == 53 && Integer.parseInt(dev_value[2]) == 20) {
                    return true;
                } else if (type == 53 && Integer.parseInt(dev_value[2]) == 25) {
                    return true;
                } else if (type == 53 && Integer.parseInt(dev_value[2]) == 21) {
                    return true;
                } else if (type == 52 && Integer.parseInt(dev_value[2]) == 26) {
                    return true;
                } else if (type==53&&Integer.parseInt(dev_value[2])==26){
                    return true;
                }else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * C95
     */
    public static boolean isC95Ver(String sn, String value) {
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type = Integer.parseInt(dev_value[1]);
                if (type == 61 && Integer.parseInt(dev_value[2]) == 75) {
                    return true;
                } else if (type == 60 && Integer.parseInt(dev_value[2]) == 75) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 4G
     */
    public static boolean is4G(String value) {
        // Accepts two exact three-field combinations: (10, 1, 230) and (48, 3, 230).
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type1 = Integer.parseInt(dev_value[0]);
                int type2 = Integer.parseInt(dev_value[1]);
                int type3 = Integer.parseInt(dev_value[2]);
                if (type1 == 10 && type2 == 1 && type3 == 230) {
                    return true;
                } else if (type1 == 48 && type2 == 3 && type3 == 230) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }

        }
        return false;
    }

    /**
     * VO2
     */

    public static boolean isVO2(String value) {
        // Like the first is4G combination, but with second field 2. Nothing is caught, so
        // non-numeric fields throw.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            int type1 = Integer.parseInt(dev_value[0]);
            int type2 = Integer.parseInt(dev_value[1]);
            int type3 = Integer.parseInt(dev_value[2]);
            if (type1 == 10 && type2 == 2 && type3 == 230) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean supportLowV2(String value) {
        // The try block starts before replace and catches Exception. A null value, a non-numeric
        // field or any other error is logged and turned into false.
        try {
            value = value.replace("\"", "");
            String[] dev_value = value.split("\\.");
            if (dev_value.length == 4) {
                int type1 = Integer.parseInt(dev_value[0]);
                int type2 = Integer.parseInt(dev_value[1]);
                int type3 = Integer.parseInt(dev_value[2]);
                // Only the exact combination (48, 60, 30) passes; supportLowV3 tests the same pair
                // with first field 1.
                if (type1 == 48 && type2 == 60 && type3 == 30) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("set", "e=" + e);
            return false;
        }
        return false;
    }

    public static boolean supportLowV3(String value) {
        try {
            value = value.replace("\"", "");
            String[] dev_value = value.split("\\.");
            if (dev_value.length == 4) {
                int type1 = Integer.parseInt(dev_value[0]);
                int type2 = Integer.parseInt(dev_value[1]);
                int type3 = Integer.parseInt(dev_value[2]);
                // Differs from supportLowV2 only in the first field, which must be 1 instead of
                // 48.
                if (type1 == 1 && type2 == 60 && type3 == 30) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("set", "e=" + e);
            return false;
        }
        return false;
    }

    public static boolean supportLowPower(String value) {
        String[] dev_value = value.split("\\.");

        if (dev_value.length == 4) {
            int type1 = 0;
            int type2 = 0;
            try {
                type1 = Integer.parseInt(dev_value[1]);
                type2 = Integer.parseInt(dev_value[2]);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if ((type1 == 79 && type2 == 30) || (type1 == 80) || (type1 == 60 && type2 == 30) || (type1 == 60 && type2 == 220) || type2 == 220) {
                return true;
            }
        }
        return false;
    }

    /**
     * 低功耗 OSD
     */
    public static boolean supportOSDOnLowPower(String value) {
        // The same pairs as supportLowPower, without the cases that accept third field 220.
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            int type1 = 0;
            int type2 = 0;
            try {
                type1 = Integer.parseInt(dev_value[1]);
                type2 = Integer.parseInt(dev_value[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if ((type1 == 79 && type2 == 30) || (type1 == 80) || (type1 == 60 && type2 == 30)) {
                return true;
            }
        }
        return false;
    }

    /**
     * DB 低功耗
     */
    public static boolean supportLowPowerDB(String value) {

        // The same pairs as supportLowPower, without second field 80 and without 220 combined with
        // other second fields.
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            int type1 = 0;
            int type2 = 0;
            try {
                type1 = Integer.parseInt(dev_value[1]);
                type2 = Integer.parseInt(dev_value[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if ((type1 == 79 && type2 == 30) || (type1 == 60 && type2 == 30) || (type1 == 60 && type2 == 220)) {
                return true;
            }
        }
        return false;
    }
    /**
     * S1
     */
    public static boolean isS1Deices(String value) {
        // Returns true only for second field 80; other values, wrong field counts and parse errors
        // give false.
        String[] dev_value = value.split("\\.");
        int type1 = 0;
        if (dev_value.length == 4) {

            try {
                type1 = Integer.parseInt(dev_value[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (type1 == 80 ) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBMW(String value) {
        // Accepts the combinations (10, 104, 220) and (48, 101, 220); quotes are stripped first.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type1 = Integer.parseInt(dev_value[0]);
                int type2 = Integer.parseInt(dev_value[1]);
                int type3 = Integer.parseInt(dev_value[2]);
                if (type1 == 10 && type2 == 104 && type3 == 220) {
                    return true;
                } else if (type1 == 48 && type2 == 101 && type3 == 220) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }

        }
        return false;
    }
    /**
     * BG
     */
    public static boolean isBMG(String value) {
        // The catch does not return. After a parse error, control leaves the if and reaches the
        // final false, giving the same result as a mismatch.
        value = value.replace("\"", "");
        String[] dev_value = value.split("\\.");
        if (dev_value.length == 4) {
            try {
                int type1 = Integer.parseInt(dev_value[0]);
                int type2 = Integer.parseInt(dev_value[1]);
                int type3 = Integer.parseInt(dev_value[2]);
                if (type1 == 10 && type2 == 103 && type3 == 220) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
