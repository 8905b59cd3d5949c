/*
 * Prepares the next round of mode two by choosing a random set of candidate images and one winner
 * among them, then builds a PictureTree on a background thread from the drawable paired with that
 * winner. Candidates come from the upper half of the usable drawables, and the winner maps to a
 * lower-half drawable at the same offset, which becomes the tree's picture. The candidate array,
 * the winner offset and the chosen slot are published through getters and Constants for other code
 * to read. changeLevel resets the mode-two surface view and has it build its tree and touch
 * listener again.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class NextTreeCounterMode2 {

	public volatile PictureTree currentTree;
	int currentTreeIndex;
	Field[] fields;
	int pictureCount;
	Class raw;
	Activity context;
	Point size;
	Bitmap currentBitmap;
	public boolean treeCreated;
	Random random;
	boolean isReady;
	public int currentWinIndex;
	List<Integer> bigIndexes;
	int[] imageIndexes;

	boolean firstTime=true;

	public NextTreeCounterMode2(Activity _context, Point _size) {
		isReady = false;
		size = _size;
		context = _context;
		currentTreeIndex = 0;
		treeCreated = false;
		raw = R.drawable.class;
		fields = raw.getFields();
		pictureCount = fields.length
				- Constants.uselessPictureAmount;

		createPicturesIndexesList();

		firstTime=false;

		random=new Random();

	}

	public void createPicturesIndexesList() {
		bigIndexes = new ArrayList<Integer>();
		// Unlike the level-based counter, this list spans every usable picture.
		for (int i = 0; i < pictureCount; i++)
			bigIndexes.add(i);
		Collections.shuffle(bigIndexes);
	}

	public void getNext() {

		Log.d("myMessage", "ok");
		isReady = false;
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (currentBitmap != null) {
					currentBitmap.recycle();
				}
				// Each call draws a fresh candidate set, so getImageIndexes afterwards returns a
				// newly allocated array.
				getNextBitmap(getNextWinIndex());
				if (currentBitmap != null) {
					currentTree = new PictureTree(currentBitmap, size, "main", null);
					Log.d("tree created", "successfuly");
					treeCreated = true;
					currentTree.CirclesTree.Enable = true;
					if (currentTreeIndex < pictureCount - 1) {
						currentTreeIndex++;
					} else {
						currentTreeIndex = 0;
					}
					isReady = true;
				}
			}
		}).start();
	}

	public int getCurrentWinIndex() {
		return currentWinIndex;
	}

	private int getNextWinIndex() {
		// pick random images from the second half of the drawables; the winner maps back to the first half
		imageIndexes=new int [Constants.imageAmount];
		List<Integer> indexes=new ArrayList<Integer>();
		// With pictureCount 16 the pool is 8..15; Constants.imageAmount must not exceed the pool
		// size, or indexes.get throws.
		for (int i=pictureCount/2;i<pictureCount;i++)
			indexes.add(i);

		Collections.shuffle(indexes);
		for (int i=0;i<Constants.imageAmount;i++){
			imageIndexes[i]=indexes.get(i);
		}
		Constants.latestIndex=random.nextInt(Constants.imageAmount);
		// Example: pictureCount 16, chosen candidate 11, so currentWinIndex is 11 - 8 = 3 and
		// drawable 3 is decoded.
		currentWinIndex=imageIndexes[Constants.latestIndex]-pictureCount/2;
		Log.d("msg", "latest = "+currentWinIndex);
		Constants.currentWinIndex2=currentWinIndex;
		return currentWinIndex;
	}


	public void changeLevel(){
		// The view is found in the mode-two activity held by Constants; both flags are set before
		// reinitialising so that the view is reset for its first frame and first click.
		GameMode2SurfaceView gameView=((GameMode2SurfaceView)Constants.mainActivityMode2.findViewById(R.id.gameMode2surfaceView));
		gameView.firstTime=true;
		gameView.firstClick=true;
		gameView.initializeTreeAndTouchListener(true);

	}

	private void getNextBitmap(int index) {
		try {
			currentBitmap = BitmapFactory.decodeResource(context.getResources(),
					fields[index].getInt(null));
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}

	}

	public PictureTree getCurrentTree() {
		// busy-wait until the background thread has built the tree
		while(currentTree==null){}
		// Unlike the first counter, this wait spins without logging.
		while(!currentTree.treeCreated)
			;
		isReady = false;
		return currentTree;

	}

	public int[] getImageIndexes() {
		return imageIndexes;
	}
}
