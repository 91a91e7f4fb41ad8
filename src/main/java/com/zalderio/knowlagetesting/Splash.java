package com.zalderio.knowlagetesting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

/*
 * Description: splash screen, then launches MainActivity
 */
public class Splash extends Activity {

	/** Duration of wait **/
	private final int SPLASH_DISPLAY_LENGTH = 1200;
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);

		// Devices at SDK 25 or lower get a plain blue background.
		if(Tools.isOlderVersion()) {
			((LinearLayout) findViewById(R.id.back_ground_layout)).setBackgroundColor(Color.BLUE);
		}


		// MainActivity starts after 1200 ms.
		new Handler().postDelayed(this::launchMainClass, SPLASH_DISPLAY_LENGTH);
	}

	/*
	 * Starts MainActivity and closes the splash screen.
	 */
	private void launchMainClass() {
			Intent mainIntent = new Intent(this,MainActivity.class);
			startActivity(mainIntent);

			// Finishing keeps Back from returning to the splash.
			this.finish();
	}
			
  }
