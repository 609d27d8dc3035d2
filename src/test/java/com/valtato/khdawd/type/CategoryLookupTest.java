/*
 * Checks that TypeCategory.getIconPathById and SubTypeCategory.getImageUrl return the expected
 * asset path or URL for keys under category 19, and an empty string for the other keys tried.
 */
package com.valtato.khdawd.type;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CategoryLookupTest {

    @Test
    public void iconsAreFoundByIdAndByParentAndChild() {
        assertEquals("Resource/drawable-hdpi/ic_b_mei.png", TypeCategory.getIconPathById(19));
        assertEquals("", TypeCategory.getIconPathById(2));
        assertEquals("file:///android_asset/Resource/drawable-xhdpi/ic_mei_xf.png", SubTypeCategory.getImageUrl(19, 19002));
        assertEquals("", SubTypeCategory.getImageUrl(0, 19002));
    }
}
