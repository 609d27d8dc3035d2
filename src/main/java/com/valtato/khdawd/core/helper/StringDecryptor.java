/*
 * decrypt returns its argument unchanged, so any string, null included, comes back as it was
 * passed.
 */
package com.valtato.khdawd.core.helper;

/**
 * Stand-in: the app's own strings stay hidden. This decodes nothing and hands its argument back as
 * given, so the links built from hidden strings stay hidden too.
 */
public class StringDecryptor {

    public static String decrypt(String hidden) {
        return hidden;
    }
}
