/*
 * Builds ThanksActivity under Robolectric and checks that its text view is not empty and that each
 * of its three image views shows the expected logo.
 */
package es.dm.applause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThanksActivityTest {

    @Test
    public void showsThanksTextAndThreeLogos() {
        ThanksActivity activity = Robolectric.buildActivity(ThanksActivity.class).setup().get();

        TextView text = activity.findViewById(R.id.TextView01);
        assertTrue(text.getText().length() > 0);
        // The two arrays pair by index: the view at each position must show the logo at the same
        // position.
        int[] views = {R.id.ImageView01, R.id.ImageView02, R.id.ImageView03};
        int[] logos = {R.drawable.logo_freesound, R.drawable.logo_pacdv, R.drawable.logo_pir};
        for (int i = 0; i < views.length; i++) {
            ImageView logo = activity.findViewById(views[i]);
            assertEquals(logos[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
    }
}
