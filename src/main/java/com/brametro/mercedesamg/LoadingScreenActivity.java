/*
 * Shows a progress bar while a worker thread decodes the menu background and builds
 * Constants.menuTree as a PictureTree, then opens MenuActivity and finishes. The activity is
 * handed to the tree as its ProgressListener, and onProgressChange posts each value to the UI
 * thread, so the bar can be updated from any thread.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ProgressBar;

public class LoadingScreenActivity extends Activity implements ProgressListener {

	ProgressBar progressBar;
	Point size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.lsa = this;
		Constants.loadingScreenActivity = this;
		setContentView(R.layout.loadingscreen);
		progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
		// Read on the UI thread before the worker starts, so the worker only reads a ready value.
		size = Constants.getDisplaySize(this);

		// the menu picture's tree is built off the UI thread, then the menu opens
		new Thread(new Runnable() {

			@Override
			public void run() {
				Constants.background = BitmapFactory.decodeResource(getResources(), R.drawable.z_background);
				// The tree gets its own decoded bitmap, apart from the one stored in
				// Constants.background.
				Constants.menuTree = new PictureTree(BitmapFactory.decodeResource(getResources(), R.drawable.z_background), size, "menu", LoadingScreenActivity.this);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						startActivity(new Intent(LoadingScreenActivity.this, MenuActivity.class));
						// Finishing after the menu starts keeps the loading screen out of the back
						// stack.
						finish();
					}
				});
			}
		}).start();
	}

	@Override
	public void onProgressChange(final int progress) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressBar.setProgress(progress);
			}
		});
	}
}
