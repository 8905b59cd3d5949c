/*
 * Instruction slideshow built from the drawables whose names contain "z_screen", taken in the
 * order reflection lists them. The "mode" extra picks which of these slides to show. Next advances
 * through the chosen slides and finishes the activity on the last one. Show again jumps back to
 * the first slide.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ExplainMode1 extends Activity {
	ImageView explainPicture;
	Button showAgain, nextButton;
	Field[] fields;
	int amount,nextIndex, startIndex;
	List<Integer> indexes,correctIndexes;
	Class raw;
	String mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
	                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explain_mode1);
		raw = R.drawable.class;
        fields = raw.getFields();
        amount = fields.length;
        
        mode = getIntent().getStringExtra("mode");
        indexes = new ArrayList<>();
        correctIndexes = new ArrayList<>();
        
        // Only field positions are stored, so fields[index] later yields the resource id through
        // getInt(null).
        for(int i=0; i<amount; i++){
        	if(fields[i].getName().contains("z_screen"))
        		indexes.add(i);
        	
        }
        // Example with five matching drawables: "first" takes positions 0 and 1, "second" takes 2,
        // 3 and 4, and "third" takes all five. An odd count therefore puts the extra slide in the
        // second half. The mode must be one of these three and must select at least one slide,
        // because the first slide is read right away.
        if(mode.equals("first")){
        	for(int i=0; i<indexes.size()/2;i++){
        		correctIndexes.add(indexes.get(i));
        	}
        }
        else if(mode.equals("second")){
        	for(int i=indexes.size()/2;i<indexes.size();i++){
        		correctIndexes.add(indexes.get(i));
        	}
        }
        
        else if(mode.equals("third")){
        	for(int i=0;i<indexes.size();i++){
        		correctIndexes.add(indexes.get(i));
        	}
        }
		
		// nextIndex is a position in correctIndexes, not a drawable field index.
		nextIndex=0;
		
		explainPicture = (ImageView) findViewById(R.id.explain1picture);
		try {
			explainPicture.setImageResource(fields[correctIndexes.get(nextIndex)].getInt(null));
		} catch (IllegalAccessException e) {
		}
		
		showAgain = (Button) findViewById(R.id.showAgainButton);
		showAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// startIndex holds the drawable field index of the first slide. Resetting
				// nextIndex makes the next press show the second slide again.
				startIndex = correctIndexes.get(0);
				nextIndex = 0;
				try {
					explainPicture.setImageResource(fields[startIndex].getInt(null));
				} catch (IllegalAccessException e) {
				}
				
			}
		});
		
		nextButton = (Button) findViewById(R.id.nextInstructionButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the last slide, pressing Next closes the activity instead of advancing.
				if(nextIndex < correctIndexes.size()-1){
					nextIndex++;
					try {
						explainPicture.setImageResource(fields[correctIndexes.get(nextIndex)].getInt(null));
					} catch (IllegalAccessException e) {
					}
				}
				else{
					finish();
				}
				
			}
		});
		
		
	}
}
