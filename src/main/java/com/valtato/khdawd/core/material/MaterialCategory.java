/*
 * Each constant ties together a material id, a title string resource and an asset banner path. of
 * maps a list index to a constant by declaration order, and subCategories returns every constant
 * after the first.
 */
package com.valtato.khdawd.core.material;

import androidx.annotation.StringRes;

import com.valtato.khdawd.core.R;

import java.util.Arrays;

/**
 * The material lists opened from the home page, by index. Index 0 shows the others in a pager.
 */
public enum MaterialCategory {
    /**
     * 4041 is what MaterialIdCodec.toMaterialId(404, 0) gives.
     */
    LIVE("4041", R.string.material_live, "Resource/drawable-mdpi/mat_live.png"),
    BIG_COUPON("4051", R.string.material_big_coupon, "Resource/drawable-mdpi/mat_big_coupon.png"),
    NINE("4052", R.string.material_nine, "Resource/drawable-mdpi/mat_nine.png"),
    BRAND("4053", R.string.material_brand, "Resource/drawable-mdpi/mat_brand.png");

    private final String materialId;
    private final int titleRes;
    private final String banner;

    MaterialCategory(String materialId, @StringRes int titleRes, String banner) {
        this.materialId = materialId;
        this.titleRes = titleRes;
        this.banner = banner;
    }

    public static MaterialCategory of(int index) {
        // Indexes follow declaration order, so reordering the constants changes which list an
        // index opens. An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return values()[index];
    }

    public static MaterialCategory[] subCategories() {
        // Returns a new array, BIG_COUPON, NINE and BRAND in that order, so changing it leaves the
        // enum untouched.
        return Arrays.copyOfRange(values(), 1, values().length);
    }

    public String getMaterialId() {
        return materialId;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Asset path of the banner image.
     */
    public String getBanner() {
        return banner;
    }
}
