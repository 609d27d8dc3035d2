/*
 * Supplies the names of the tabs and the arithmetic that turns a group and a tab index into a
 * material id.
 */
package com.valtato.khdawd.core.material;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home page's material tabs after 精选: tab index (from 0) of group mid lists the material
 * mid * 10 + index + 1, e.g. 404 and 0 give 4041.
 */
public class MaterialIdCodec {

    public static int[] ids = {404};

    private static final String[] TAB_NAMES = {"热卖", "女装", "美妆", "美食"};

    public static List<String> getTabNames() {
        // Returns a fresh list on each call, so callers may add or remove tabs without touching
        // TAB_NAMES.
        return new ArrayList<>(Arrays.asList(TAB_NAMES));
    }

    public static int toMaterialId(int mid, int index) {
        // For example, mid 404 and index 3 give 4044.
        return mid * 10 + index + 1;
    }
}
