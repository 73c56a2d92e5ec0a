/*
 * Holds two public static string constants, read directly by other code without creating an
 * instance.
 */
package com.meiqia.meiqiasdk.util;

public class MeiqiaUtils {
    public static final String App_Key = "YOUR_APP_KEY";
    public static final String Secret_Key = "YOUR_SECRET_KEY";
}
