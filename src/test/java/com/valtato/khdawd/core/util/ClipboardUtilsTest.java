/*
 * Checks how ClipboardUtils pulls a code out of shared text, and that paste consumes what copy put
 * on the system clipboard.
 */
package com.valtato.khdawd.core.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardUtilsTest {

    @Test
    public void markedTextIsExtractedAndOtherTextWrapped() {
        // Text that opens with the marked bracket prefix yields the Latin run that follows the
        // description. Any other text, including a bracket pair without that marker, is returned
        // whole between "$#$#$" marks.
        assertEquals("ABC", ClipboardUtils.extractText("【x淘寳】这段描述ABC后到"));
        assertEquals("$#$#$abc$#$#$", ClipboardUtils.extractText("abc"));
        assertEquals("$#$#$【x】这段描述ABC后到$#$#$", ClipboardUtils.extractText("【x】这段描述ABC后到"));
    }

    @Test
    public void pasteEmptiesTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardUtils.copy(context, "#A1234567890#");
        // paste returns the copied text and then empties the clipboard, so a second paste gives an
        // empty string.
        assertEquals("#A1234567890#", ClipboardUtils.paste(context));
        assertEquals("", ClipboardUtils.paste(context));
    }
}
