/*
 * Shows the end-of-game summary and reports the player's choice back to the caller. The wins and
 * lives extras are appended to the text already set in the layout. The heading switches to the
 * time-is-up string when the optional "mode2" extra equals "mode2". Both buttons finish with the
 * same "result" extra, so the caller can only tell them apart by the result code: RESULT_OK for OK
 * and RESULT_CANCELED for try again. The back key is swallowed, so one of the buttons must be
 * used.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class EndGameActivity extends Activity {
	TextView winsText, lifesLeftText, congrats;
	Button okButton,tryAgainButton;
	@Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.end_game_layout);
		 Intent intent = getIntent();
	    String wins = intent.getStringExtra("wins");
	    String lifes = intent.getStringExtra("lifes");
	    winsText = (TextView) findViewById(R.id.winsEnd);
	    lifesLeftText = (TextView) findViewById(R.id.lifesLeft);
	    congrats = (TextView) findViewById(R.id.Congratulations);
	    String mode2 = intent.getStringExtra("mode2");
	    // The extra is optional; without it the layout's own heading stays.
	    if(mode2 != null){
	    	if(mode2.equals("mode2")){
	    		congrats.setText(R.string.timeIsUp);
	    	}
	    }
	    // String concatenation turns a missing extra into the text "null" after the label.
	    winsText.setText(winsText.getText() +wins);
	    lifesLeftText.setText(lifesLeftText.getText()+lifes);
	    okButton = (Button) findViewById(R.id.endGameButtonOk);
	    okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent returnIntent = new Intent();
	        	 returnIntent.putExtra("result","result");
	        	 setResult(RESULT_OK,returnIntent);
	        	 finish();		
			}
		});
	    tryAgainButton = (Button) findViewById(R.id.endGameButtonTryAgain);
	    tryAgainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent returnIntent = new Intent();
	        	 returnIntent.putExtra("result","result");
	        	 // RESULT_CANCELED here is how the caller recognises a restart request.
	        	 setResult(RESULT_CANCELED,returnIntent);
	        	 finish();		
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
