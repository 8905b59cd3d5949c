/*
 * Shows the stored win records of the two game modes and lets the user erase them. Each record
 * lives in its own private preferences file named by Constants.winsKey1 or winsKey2, under a key
 * of the same name, and is appended to the label text from the layout.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class HighScoresActivity extends Activity {

	Button highscores;
	Context context;
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPref2;
	SharedPreferences.Editor editor2;
	TextView high1;
	TextView high2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.high_scores);
		context = this;
		
		highscores = (Button)findViewById(R.id.cleanHighscoreButton);
		high1 = (TextView)findViewById(R.id.mode1HighScores);
		high2 = (TextView)findViewById(R.id.mode2HighScores);
		sharedPref = getSharedPreferences(Constants.winsKey1, Context.MODE_PRIVATE);
		sharedPref2 = getSharedPreferences(Constants.winsKey2, Context.MODE_PRIVATE);
		// A missing record shows as 0.
		high1.setText(high1.getText()+""+sharedPref.getInt(Constants.winsKey1, 0));
		high2.setText(high2.getText()+""+sharedPref2.getInt(Constants.winsKey2, 0));
		highscores.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				editor = sharedPref.edit();
				// clear followed by commit empties the file synchronously, so the getInt calls
				// below return the default 0.
				editor.clear();
				editor.commit();
				editor2 = sharedPref2.edit();
				editor2.clear();
				editor2.commit();
				// Replaces the label instead of appending to it, so the old number is not
				// repeated.
				high1.setText("Slide challenge - "+sharedPref.getInt(Constants.winsKey1,0));
				high2.setText("Time challenge - "+sharedPref2.getInt(Constants.winsKey2,0));
			}
		});
	}
}
