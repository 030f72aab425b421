package es.dm.applause;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the static thanks layout and keeps no state of its own.
 */
public class ThanksActivity extends Activity {
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thanks);
    }
}
