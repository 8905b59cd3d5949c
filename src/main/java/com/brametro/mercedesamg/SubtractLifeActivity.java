/*
 * Shows the subtract_life screen, which the OK button closes by returning RESULT_OK with an empty
 * intent to the activity that started it.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class SubtractLifeActivity extends Activity
	{

	Button okButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subtract_life);

		okButton = (Button) findViewById(R.id.subtractOk);
		okButton.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				finish();
				}

			});

		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
		{

		// Returning true for back consumes the key, so back cannot close the screen without a
		// result; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, msg);
		}

	}
