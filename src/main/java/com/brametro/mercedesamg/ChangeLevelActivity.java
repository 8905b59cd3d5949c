/*
 * Shows a between-levels picture, then returns to the caller once its button is pressed. The
 * picture is a drawable resource chosen by reflection at the index stored in Constants.newIndex.
 * When the caller passes the "lose" extra with the value "lose", the button is relabelled "Try
 * again". A press shows an interstitial ad, starts loading the next ad, and finishes with
 * RESULT_OK and a "result" extra. The back key is swallowed, so the button is the only way out.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.startapp.android.publish.StartAppAd;

import java.lang.reflect.Field;

public class ChangeLevelActivity extends Activity {
	MySurfaceView mySurfaceView;
	Button nextLevel;
	Field[] fields;
	Class raw;
	Activity context;
	private StartAppAd startAppAd;
	
	@Override
	public void onCreate(Bundle saveInstanceState)
	{
		
		super.onCreate(saveInstanceState);
		this.startAppAd = new StartAppAd(this);
		setContentView(R.layout.chage_level_layout);
		
		// getFields on R.drawable lists the public static int fields, and getInt(null) reads a
		// static field's value, which is the resource id that setImageResource needs.
		raw = R.drawable.class;
        fields = raw.getFields();
        ImageView picture = (ImageView) findViewById(R.id.changeLevelImageView);
        String parameter = getIntent().getStringExtra("lose");
		try {
			picture.setImageResource(fields[Constants.newIndex].getInt(null));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
        nextLevel = (Button) findViewById(R.id.nextLevel);
        // The caller must always supply the "lose" extra, because equals is called on it directly.
        // Any value other than "lose" keeps the layout's own label.
        if(parameter.equals("lose")){
        	nextLevel.setText("Try again");
        }
        context=this;
        
        nextLevel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//show an ad
				startAppAd.showAd();
		        // Loading right after showing means an ad is ready for the next press.
		        startAppAd.loadAd();
				
	        	 Intent returnIntent = new Intent();
	        	 returnIntent.putExtra("result","result");
	        	 setResult(RESULT_OK,returnIntent);
	        	 finish();	
			}
		});
       
		
		
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	@Override
	public void onResume() {
	    super.onResume();
	    // The ad object is told about the resume as well.
	    this.startAppAd.onResume();
	}
}
