/*
 * Robolectric tests of the sign-in code boxes: typing one digit into a box stores it at that box's
 * position in the page's code list and moves focus to the next box, and tapping a filled box
 * selects its digit.
 */
package com.app.chuanghehui.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.app.chuanghehui.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginV2ActivityTest {

    @Test
    public void digitsInBoxesFourAndFiveAreKeptAndMoveOn() {
        LoginV2Activity page = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        ((EditText) page.findViewById(R.id.et4)).setText("7");
        // codeValues() is zero-based, so box et4 maps to index 3 and et5 to index 4.
        assertEquals("7", page.codeValues().get(3));
        assertTrue(page.findViewById(R.id.et5).hasFocus());
        ((EditText) page.findViewById(R.id.et5)).setText("3");
        assertEquals("3", page.codeValues().get(4));
        assertTrue(page.findViewById(R.id.et6).hasFocus());
    }

    @Test
    public void tappingBoxOneSelectsItsDigit() {
        LoginV2Activity page = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        EditText first = page.findViewById(R.id.et1);
        first.setText("5");
        // The cursor is placed after the digit first, so the check after the click shows that the
        // tap itself widened the selection to cover the digit (0 to 1).
        first.requestFocus();
        first.setSelection(1);
        first.performClick();
        assertEquals(0, first.getSelectionStart());
        assertEquals(1, first.getSelectionEnd());
    }
}
