/*
 * Activity that only performs default creation and sets no layout.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.os.Bundle;

public class LoseActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
					
	}
	
}
