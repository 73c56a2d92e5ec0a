package com.example.smartlife.util;

/**
 * Settings store of the scene pages (held by them, not read yet).
 */
public class SharedPreference {
}
