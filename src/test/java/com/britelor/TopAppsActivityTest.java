package com.britelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopAppsActivityTest {

    @Test
    public void opensInNextThemeColourAndBackCloses() {
        TopAppsActivity first = Robolectric.buildActivity(TopAppsActivity.class).setup().get();
        assertEquals(0xFF009688, ((ColorDrawable) first.findViewById(R.id.topapps_toolbar).getBackground()).getColor());
        TopAppsActivity second = Robolectric.buildActivity(TopAppsActivity.class).setup().get();
        assertEquals(0xFFF44336, ((ColorDrawable) second.findViewById(R.id.topapps_toolbar).getBackground()).getColor());
        assertEquals(0xFFF44336, ((ColorDrawable) second.findViewById(R.id.topapps_tip_tv).getBackground()).getColor());

        assertFalse(second.isFinishing());
        second.findViewById(R.id.topapps_back_btn).performClick();
        assertTrue(second.isFinishing());
    }
}
