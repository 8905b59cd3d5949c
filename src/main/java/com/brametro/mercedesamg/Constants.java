/*
 * Holds static values shared by the activities and drawing code, plus a few helpers. One helper
 * loads a serialized Tree from app-private storage through menuActivity. Others read the display
 * size and size a layout from the display's longer side. Another counts the elements of nested
 * quarter-size levels. Since every field is static and mutable, the activities must set references
 * such as menuActivity and mainContext before code that reads them runs.
 */
package com.brametro.mercedesamg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class Constants {
	public static int uselessPictureAmount = 12;
	
	
	public static String startAppDeveloper ="YOUR_STARTAPP_DEVELOPER_ID";
	public static String startAppAppId="YOUR_STARTAPP_APP_ID";
	
	
	public static int imageAmount = 6;
	public static PictureTree currentMenuPictureTree;
	public static PictureTree menuTree;
	public static int menuDeltaX=0;
	public static int menuDeltaY=0;
	public static int deltaX=0;
	public static int deltaY=0;
	public static String backgroundType = "Black";
	public static boolean needDeserialize = false;
	public static int currentWinIndex2;
	public static int pictureCount;
	public static int correctIndex;
	public static int currentLev = 1;
	public static Activity loadingScreenActivity ;
	public static boolean needNext =true;
	public static NextTreeCounter loseTree;
	public static MainActivity mainActivityObject;
	public static int latestIndex;
	public static LoadingScreenActivity lsa;
	public static boolean needLevelChange = false;
	public static SurfaceHolder surfaceHolder;
	public static SurfaceHolder mode2surfaceHolder;
	public static Activity menuActivity;
	public static Bitmap background;
	public static int ZoomLevel=4;
	public static Activity mainActivity;
	public static Activity mainActivityMode2;
	public static GalleryDrawer drawer;
	public static int MinimumCircleDiameter=2;
	public static int bestLength =0;
	public static Point size;
	private static Display display;
	public static double changeToDetalize = 0.09;
	public static PictureTree currentTree;
	public static int leftX=0,rightX=0,upY=0,lowY=0;
	public static int currentWinIndex =-1;
	public static int currentIndex = -1;
	public static int randomNumber;
	public static Context mainContext;
	public static int maxLevel;
	public static NextTreeCounter mainNextTreeCounter;
	public static MenuNextTreeCounter menuNextTreeCounter;
	public static NextTreeCounterMode2 mainNextTreeCounterMode2;
	public static boolean surfaceMode2Created = false;
	public static int newIndex;
	public static int mode2Wins;
public static String winsKey1="mode1Wins";
public static String winsKey2="mode2Wins";

	/**
	 * menuActivity must be set first, because openFileInput resolves the name in that activity's
	 * private files directory. Closing the ObjectInputStream also closes the FileInputStream
	 * beneath it.
	 */
	public static Tree loadCirclesTree(String s) throws IOException, ClassNotFoundException{
		FileInputStream fis = menuActivity.openFileInput(s);
	    ObjectInputStream ois = new ObjectInputStream(fis);
	    Tree t = (Tree) ois.readObject();
	    ois.close();
		return t;
	}
	@SuppressLint("NewApi") 
	public static Point getDisplaySize(Activity currentActivity){
		WindowManager wm = (WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE);
		// The Display is also kept in the static field, and getBestLength reuses it through this
		// call.
		display = wm.getDefaultDisplay();
		Point size = new Point();
		// Below HONEYCOMB_MR2 the older getWidth and getHeight calls are used, and newer releases
		// fill the Point through getSize.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB_MR2){
			size.x = display.getWidth();
			size.y = display.getHeight();
		}else{
			display.getSize(size);
		}
		return size;
	}
	//takes the longer display side, halves it until it is below 5, then scales (length+1) back up by the same power of 2
	public static int getBestLength(Activity activity){
		Point s = getDisplaySize(activity);
		int length,k=0,minimum=5;
		length = (s.x>s.y)?s.x:s.y;
		
		// Example: for a 1280x720 screen, length halves nine times, from 1280 down to 2. The
		// result is (2+1)*2^9 = 1536.
		while(length>= minimum){
			length/=2;
			k++;
		}
		k = (length+1)*(int)Math.pow(2, k);
		return k;
	}
	/**
	 * Integer division of bigSide by smallSide, squared, gives the finest level's count. Each pass
	 * adds a quarter of the previous level while at least 4 remain. Example: bigSide 16, smallSide
	 * 2 gives 64+16+4+1 = 85. A smallSide of 0 throws ArithmeticException.
	 */
	public static int getElementsAmount(int bigSide, int smallSide){
		int bigSquare = (int) Math.pow(bigSide/smallSide, 2);
		int points = bigSquare;
		while(bigSquare >=4){
			points += (bigSquare/=4);
		}

		return points;
	}
}
