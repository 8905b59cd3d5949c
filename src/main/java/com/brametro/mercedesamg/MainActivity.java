/*
 * Runs game mode 1: a square surface shows the picture, a horizontal gallery holds candidate
 * thumbnails, and labels show slides left, lives, wins and best score. Tapping a thumbnail
 * compares its gallery position with currentWinIndex; a match calls win(), and a miss costs a life
 * and either opens SubtractLifeActivity or, at zero lives, calls lose(). win and lose start
 * ChangeLevelActivity or EndGameActivity for a result, and onActivityResult then advances or
 * resets the surface view and releases the clicked lock. The activity publishes itself, the screen
 * size and the gallery drawer in static Constants fields.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.lang.reflect.Field;

public class MainActivity extends Activity 
{		

	MySurfaceView mySurfaceView;
	GalleryDrawer gDrawer;
	Point size;	
	TextView textCirclesLeft; 
	TextView textLifes;
	Field[] fields;
	Paint paintBack;
	Paint paintWhite;
	public PictureTree currentTree; 	
	StateHolder detalizator;
	
	Class raw;
	NextTreeCounter nextTreeCounter;
	/**
	 * Copy of Constants.currentWinIndex taken in fillGallery; a thumbnail click wins when its
	 * relative index equals this value.
	 */
	int currentWinIndex;
	SharedPreferences.Editor sharedEditor;
	
	Display display;
	
	AlertDialog dialogSubtractLife;
	AlertDialog.Builder dialogBuilder;

	SurfaceView view;
	SurfaceHolder surfaceHolder;
				
	Context context;
	/**
	 * Number of drawable fields counted as game pictures; candidate thumbnails start at index
	 * pictureCount / 2.
	 */
	int pictureCount;	
	int lifes;
	int defaultLifes;
	/**
	 * Set by lose(), so the next ChangeLevelActivity result resets the game to the first level
	 * instead of advancing it.
	 */
	boolean lose;
	LinearLayout myGallery;
	private StartAppAd startAppAd;
	
	Point touchPoint;			
	boolean firstClick = true;	
	TextView textView;			
	LinearLayout linearLayout;	
	TextView winText;
	SharedPreferences sharedPref;
	int defaultHighScore = 0;
	int highScore;
	String winsKey;
	TextView highScoreText;
	/**
	 * Set on the first thumbnail tap and cleared when the following dialog or activity result
	 * returns, so taps in between are ignored.
	 */
	boolean clicked = false;
	/**
	 * Request codes that tell the three started activities apart in onActivityResult.
	 */
	int minusLifeRequest = 3;
	int myRequest = 1;
	/**
	 * Reentry guards for lose() and win().
	 */
	boolean isLose = false;
	boolean isWin = false;
	int ruinedCircles;
	int endGameRequest = 4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Size is read before super.onCreate and stored in Constants for other classes.
		size = Constants.getDisplaySize(this);
		Constants.size = size;
		context = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
				
		startAppAd=new StartAppAd(this);
	        
		setContentView(R.layout.main_layout);
		
		
		mySurfaceView = (MySurfaceView) findViewById(R.id.surfaceView);		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mySurfaceView.getLayoutParams();
		
		// Makes the surface a square whose side equals the screen width.
		params.height = size.x;
		params.width = size.x;
		
		mySurfaceView.setLayoutParams(params);
				
		// fillGallery and insertBitmap look up views through Constants.mainActivity, so it is set
		// before the gallery drawer runs.
		Constants.mainActivity = this;
		Constants.mainActivityObject = this;
		
		View v = findViewById(R.id.huliView);
				
		gDrawer = new GalleryDrawer(this, v);
		gDrawer.DrawGallery();		
		
		Constants.drawer = gDrawer;			
		Constants.mainContext = this;
		
		sharedPref = this.getSharedPreferences(Constants.winsKey1, Context.MODE_PRIVATE); 
	    sharedEditor = sharedPref.edit();
		// Falls back to 0 when no best score has been saved.
		highScore = (sharedPref.getInt(Constants.winsKey1, defaultHighScore));			
		
		highScoreText = (TextView)findViewById(R.id.mode1HighScore);
		highScoreText.setText("    best " + highScore);
		
		textCirclesLeft = (TextView)findViewById(R.id.text);
		textCirclesLeft.setText("slides left " + mySurfaceView.defaultRuinedCircles);		
		
		// Each game starts with three lives; lose() and an end-game replay restore this value.
		defaultLifes = 3;
		lifes = defaultLifes;
	    
		textLifes = (TextView)findViewById(R.id.mode1Lifes);
        textLifes.setText("    lifes " + lifes);
		
		createSubtractLifeDialog();
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        // On the first back key event (not a repeat), the best score is saved before the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            updateSharedPref();
            finish();
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Resets the surface view's one-time flag and the shared level, so a new game starts at
		// level 1.
		mySurfaceView.firstTime = true;
		updateSharedPref();
		Constants.currentLev = 1;
	}
	
	/**
	 * Appends thumbnails for the given level to the gallery. Level 1 adds indices pictureCount / 2
	 * and pictureCount / 2 + 1, and each later level adds only pictureCount / 2 + level, because
	 * start is bumped by one. With pictureCount 20, level 1 adds 10 and 11, level 2 adds 12 and
	 * level 3 adds 13. Nothing is added once start reaches pictureCount, and a failing field read
	 * is logged and that picture skipped.
	 */
	public synchronized void fillGallery(int level) {
		Log.d("msg", "fill gallery " + level);
		Class raw = R.drawable.class;
        Field[] fields = raw.getFields();
        pictureCount = fields.length - Constants.uselessPictureAmount;
        currentWinIndex = Constants.currentWinIndex;
        Constants.newIndex = currentWinIndex;
        myGallery = (LinearLayout) Constants.mainActivity.findViewById(R.id.horizontalGallery);
        int start = pictureCount / 2 + level - 1;
        int finish = pictureCount / 2 + level + 1;
        if (level > 1)
        	start++;
        if(start < pictureCount)
        {
	        for(int i = start; i < finish; i++)
	        {
		        	try 
		        	{
		        		myGallery.addView(insertBitmap((BitmapFactory.decodeResource(getResources(), fields[i].getInt(null))), fields[i].getName(), i));		        		
		        	}
		        	catch (IllegalArgumentException e) 
		        	{
		        		e.printStackTrace();
		        	} 
		        	catch (IllegalAccessException e) 
		        	{
		        		e.printStackTrace();
		        	}
	        }
        }				
	}	

	/**
	 * Wraps the bitmap in a square LinearLayout whose side equals the height of huliView. The
	 * centered ImageButton inside is 10 px smaller and carries the guess handler.
	 */
	public View insertBitmap(Bitmap bm, String pictureName, final int bitmapIndex)
    {
    	LinearLayout layout = new LinearLayout(Constants.mainActivity.getApplicationContext());
    	
    	int pictureWidth = Constants.mainActivity.findViewById(R.id.huliView).getHeight();
    	
    	layout.setLayoutParams(new ViewGroup.LayoutParams(pictureWidth, pictureWidth));
    	
    	layout.setGravity(Gravity.CENTER);
    
    	ImageButton imageView = new ImageButton(Constants.mainActivity.getApplicationContext());
    	
    	imageView.setLayoutParams(new ViewGroup.LayoutParams(pictureWidth - 10, pictureWidth - 10));
    	
    	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	
    	imageView.setImageBitmap(bm);
    	
    	imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(!clicked){					
					clicked = true;
	                raw = R.drawable.class;
	                fields = raw.getFields();
	                // Converts the gallery index into the index space of currentWinIndex; for
	                // example, pictureCount 20 and bitmapIndex 12 give cIndex 2.
	                int cIndex = (bitmapIndex - pictureCount / 2);            
	            
	                if (cIndex == currentWinIndex)
	                    win();	                
	                else {
	                	// A miss with lives left costs one life. From 3 lives the player drops to
	                	// 2 and sees SubtractLifeActivity; on reaching 0, the slide counts are set
	                	// and lose() runs.
	                	if(lifes > 0){
	                		lifes--;
	                		textLifes.setText("    lifes " + lifes);	                		
	                		
	                		if(lifes == 0){
	                			// loseCircles becomes both the remaining and the per-level slide
	                			// count for the restarted game.
	                			mySurfaceView.ruinedCircles = mySurfaceView.loseCircles;
		                    	mySurfaceView.defaultRuinedCircles = mySurfaceView.loseCircles;
	                			lose();
	                		}
	                		
	                		else{		                		
		                		Intent minusLife = new Intent(context, SubtractLifeActivity.class);	   
		                        startActivityForResult(minusLife, minusLifeRequest);	                		
	                		}
	                	}                	                
	                }
				}
			}
		});
    	
    	layout.addView(imageView);
    	
    	return layout;
    }

	/**
	 * Saves wins as the best score when it equals or beats the stored value, so a tie rewrites the
	 * same number.
	 */
	private void updateSharedPref(){
		if(mySurfaceView.wins >= sharedPref.getInt(Constants.winsKey1, defaultHighScore)){
			sharedPref = this.getSharedPreferences(Constants.winsKey1, Context.MODE_PRIVATE); 
		    sharedEditor = sharedPref.edit();
			sharedEditor.putInt(Constants.winsKey1, mySurfaceView.wins);
			sharedEditor.commit();
		}
	}
		
	/**
	 * Builds a dialog whose OK button clears clicked, which reenables thumbnail taps.
	 */
	private void createSubtractLifeDialog()
    {		  
    	dialogBuilder = new AlertDialog.Builder(Constants.mainActivity);
    	dialogBuilder.setMessage("    You lose one life");
    	dialogBuilder.setTitle("Wrong picture");    	    
    	
    	dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {	           
            public void onClick(DialogInterface dialogNoCircles, int id) {            	
            	clicked = false;
            	
            }	
        });
    	
    	dialogSubtractLife = dialogBuilder.create();    	
    }
	
	/**
	 * Resets wins and lives, refreshes the labels and starts ChangeLevelActivity with extra
	 * lose=lose. The lose field stays true, so the result handler restarts from level 1. isLose is
	 * released right away because startActivityForResult returns without waiting.
	 */
	private void lose()
	{		
		if(!isLose){		
			isLose = true;
			lose = true;
			Toast.makeText(Constants.mainContext, "try again", Toast.LENGTH_SHORT).show();	        
	        mySurfaceView.wins = 0;
	        lifes = defaultLifes;
	        textLifes.setText("    lifes " + lifes);
	        textCirclesLeft.setText("slides left " + (mySurfaceView.ruinedCircles));
	        
	        winText = (TextView)findViewById(R.id.mode1Wins);
	        winText.setText("wins " + mySurfaceView.wins);
	        
	        
			Intent changeLevel = new Intent(this, ChangeLevelActivity.class);
			changeLevel.putExtra("lose", "lose");
			Constants.currentIndex = Constants.currentWinIndex;
			startActivityForResult(changeLevel, myRequest);
			isLose = false;
		}	
	}
	
	/**
	 * Below maxLevel, a win shrinks the per-level slide allowance and adds it to the remaining
	 * slides, raises wins, saves the best score, increments the level and starts
	 * ChangeLevelActivity with lose=win. At maxLevel it starts EndGameActivity with wins and lives
	 * as strings and sets both slide counts to loseCircles. The toast appears in both cases.
	 */
	private void win()
	{
		if(!isWin){
			isWin = true;
			if(Constants.currentLev < Constants.maxLevel){			
				lose = false;			
		        mySurfaceView = (MySurfaceView) findViewById(R.id.surfaceView);
		        // The allowance drops by 10 only while it is at least 70: 80 becomes 70, 70
		        // becomes 60, and 60 stays 60.
		        if(mySurfaceView.defaultRuinedCircles >= 70)
		        {
		        	mySurfaceView.defaultRuinedCircles -= 10;
		        }
		        	
		        mySurfaceView.ruinedCircles += mySurfaceView.defaultRuinedCircles;		        
		        mySurfaceView.wins++;
		        updateSharedPref();
		        highScoreText.setText("    best " + sharedPref.getInt(Constants.winsKey1, defaultHighScore));
		        textCirclesLeft.setText("slides left " + (mySurfaceView.ruinedCircles));		        
		        Constants.currentLev++;	
		        
		        winText = (TextView)findViewById(R.id.mode1Wins);
		        winText.setText("wins " + mySurfaceView.wins);
		        
		        Intent changeLevel = new Intent(this, ChangeLevelActivity.class);
		        changeLevel.putExtra("lose", "win");
		        Constants.currentIndex = Constants.currentWinIndex;
		        startActivityForResult(changeLevel, myRequest);
		        
			}		
			else{			
				
		        Intent endGame = new Intent(this, EndGameActivity.class);
		        
		        endGame.putExtra("wins", "" + (mySurfaceView.wins));
		        endGame.putExtra("lifes", "" + (lifes));
		        mySurfaceView.ruinedCircles = mySurfaceView.loseCircles;
		        mySurfaceView.defaultRuinedCircles = mySurfaceView.loseCircles;
		        startActivityForResult(endGame, endGameRequest);
			}
			Toast.makeText(Constants.mainContext, "you win", Toast.LENGTH_SHORT).show();
			isWin = false;
		}
	}

	/**
	 * For a level change the result code is ignored, and the lose flag decides between loading the
	 * next level and clearing the gallery to go back to level 1. For the end game, OK closes this
	 * activity, while CANCELED resets wins, lives and slides and restarts at level 1. Each of the
	 * three known request codes clears clicked.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		 if(requestCode == myRequest)
		 {
			if(resultCode == RESULT_OK){				
			 
			}
			else{
				
			}
			if(!lose){
	    		mySurfaceView.changeLevel();
	    	}
	    	else{
	    		lose = false;
	    		myGallery.removeAllViews();
	    		Constants.currentLev = 1;
	    		mySurfaceView.setFirstLevel();	    		
	    	}
			
			clicked = false;
		 }
		 else if(requestCode == endGameRequest){
			 
			
			 if(resultCode == RESULT_OK){
				 finish();			 
			 }
			 if(resultCode == RESULT_CANCELED){
				 mySurfaceView.wins = 0;
			 	lifes = defaultLifes;    			 	
			 	mySurfaceView.ruinedCircles = mySurfaceView.loseCircles;
			    mySurfaceView.defaultRuinedCircles = mySurfaceView.loseCircles;
			 	textLifes.setText("    lifes " + lifes);
			 	textCirclesLeft.setText("slides left " + (mySurfaceView.ruinedCircles));
			 	winText.setText("wins " + mySurfaceView.wins);
			 	lose = false;
	    		myGallery.removeAllViews();
	    		Constants.currentLev = 1;
	    		mySurfaceView.setFirstLevel();
			 }
			clicked = false;
		 }
		 else if(requestCode == minusLifeRequest){
			 clicked = false;
		 }
	}
    
  
    @Override
    public void onBackPressed() {
        //bind the onBackPressed event to the onBackPressed of the startAppAd object   
        startAppAd.onBackPressed();
       
        super.onBackPressed();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        //bind onResume event to the onResume of the startAppAd object
        startAppAd.onResume();
       
    }
    
    @Override
    public void onPause() {
        super.onPause();
        //bind onPause event to the onPause of the startAppAd object
        startAppAd.onPause();
       
    }
	
	@Override
	public void onStart() {
		super.onStart();		
	}
}
