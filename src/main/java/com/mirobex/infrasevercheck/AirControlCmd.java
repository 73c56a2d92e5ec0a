/*
 * Rewrites one slot of a ";"-separated library string and joins the slots back with a ";" after
 * each one.
 */
package com.mirobex.infrasevercheck;

/**
 * Edits the learned code libraries: a ";"-separated list of slots, "-1" for a key not learned.
 */
public class AirControlCmd {

    /**
     * The library with slot index set to code; unchanged when code is null or the slot is absent.
     */
    public static String tvUpdateLibCmd(String lib, int index, String code) {
        if (lib == null || code == null) {
            return lib;
        }
        // split drops trailing empty slots: "a;-1;c;" gives 3 slots, and setting index 1 to "X"
        // returns "a;X;c;".
        String[] slots = lib.split(";");
        if (index < 0 || index >= slots.length) {
            return lib;
        }
        slots[index] = code;
        StringBuilder sb = new StringBuilder();
        for (String s : slots) {
            sb.append(s).append(';');
        }
        return sb.toString();
    }
}
