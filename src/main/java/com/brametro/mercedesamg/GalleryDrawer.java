/*
 * Builds gallery tiles for bitmaps and tracks when a view has been laid out. DrawGallery starts a
 * background thread that polls the view's height until it is nonzero, then sets the volatile
 * isReady flag for other threads to check. insertBitmap wraps a bitmap in a centred square tile
 * whose side is the current height of huliView. Tapping a tile toasts its picture name through
 * Constants.mainContext.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class GalleryDrawer {
	Activity mainActivity;
	/**
	 * volatile makes the polling thread's write visible to the threads that read the flag.
	 */
	public volatile boolean isReady;
	int galleryBorder;
	volatile View view;
	public GalleryDrawer(Activity mainActivity, View view) {
		this.mainActivity = mainActivity;
		this.isReady = false;
		this.view = view;
		this.galleryBorder = 5;
	}
	
	public  void DrawGallery(){
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				int height =0;
				 // The loop spins with no pause until layout gives the view a height, and it exits
				 // only then.
				 while(true){
					 height =view.getHeight();
					 if(height!=0){
						 isReady = true;
						 break;
					 }
				 }
				
			}
		});
		t.start();
		
	}
	
	public View insertBitmap(Bitmap bm,String pictureName) {

	    // A final copy lets the anonymous click listener capture the name.
	    final String name=pictureName;
	    LinearLayout linLayout = new LinearLayout(mainActivity.getApplicationContext());
	    
	    // Tile size comes from huliView's laid-out height, which is 0 before layout. Example: a
	    // height of 100 gives a 100x100 tile holding a 95x95 image, leaving a 5-pixel border.
	    int pictureWidth = mainActivity.findViewById(R.id.huliView).getHeight();
	   ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(pictureWidth , pictureWidth); 
	    linLayout.setLayoutParams(params);
	    linLayout.setGravity(Gravity.CENTER);
	    ImageView imgView = new ImageView(mainActivity.getApplicationContext());
	    ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(pictureWidth-galleryBorder,pictureWidth-galleryBorder);
	    imgView.setLayoutParams(imgParams);
	    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    imgView.setImageBitmap(bm);
	    imgView.setOnClickListener(new View.OnClickListener() { 
	    @Override 
	    public void onClick(View v) { 
	    // Constants.mainContext must be set before a tile is tapped.
	    Toast.makeText(Constants.mainContext, "Clicked - " + name, Toast.LENGTH_SHORT).show(); 

	    } 
	    });
	    linLayout.addView(imgView);
	    return  linLayout;
	}
}
