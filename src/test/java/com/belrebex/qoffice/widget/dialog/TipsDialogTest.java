package com.belrebex.qoffice.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    @Test
    public void showsTheTextInTheViewOfItsStyleOnly() {
        TipsDialog dialog = new TipsDialog(RuntimeEnvironment.getApplication(), TipsDialog.STYLE_LINE2);
        dialog.setText("saved");

        TextView line2 = (TextView) dialog.findViewById(R.id.tv_line2_tips);
        assertEquals(View.VISIBLE, line2.getVisibility());
        assertEquals("saved", line2.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_line1_tips).getVisibility());

        // Switching the style on the same dialog, after setText, hides the earlier style's view.
        dialog.setStyle(TipsDialog.STYLE_LINE3);
        assertEquals(View.GONE, line2.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_num_tips).getVisibility());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAStyleOutOfRange() {
        // 4 is not an accepted style, so the constructor throws.
        new TipsDialog(RuntimeEnvironment.getApplication(), 4);
    }
}
