/*
 * Loads drawable resources found by reflection over R.drawable and builds a PictureTree from one
 * of them on a background thread. The constructor counts the usable pictures, publishes the level
 * limit to Constants and shuffles the picture slots. getNext frees the previous bitmap, decodes
 * the drawable chosen for Constants.currentLev and stores the tree in the volatile currentTree.
 * getCurrentTree then spins until that tree exists and copies the win index into Constants.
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

public class NextTreeCounter {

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
	int winIndex;
	int currentWinIndex;
	List<Integer> bigIndexes;
	int levelAmount;

	public NextTreeCounter(Activity _context, Point _size, int currentLevel) {
		isReady = false;
		size = _size;
		context = _context;
		currentTreeIndex = 0;
		treeCreated = false;
		raw = R.drawable.class;
		fields = raw.getFields();
		// Usable pictures are all drawable fields minus a fixed count; with 20 fields and 4
		// excluded, pictureCount is 16 and maxLevel becomes 8.
		pictureCount = fields.length
				- Constants.uselessPictureAmount;
		Constants.pictureCount = pictureCount;
		random = new Random();

		levelAmount = 3;	
		createPicturesIndexesList(currentLevel);
		Constants.maxLevel=pictureCount/2;
	}

	public void createPicturesIndexesList(int currentLevel) {
		bigIndexes = new ArrayList<Integer>();
		// The list holds currentLevel+1 entries, so with currentLevel 2 it is a shuffle of
		// [0,1,2].
		for (int i=0;i<=currentLevel;i++)
			bigIndexes.add(i);
		Collections.shuffle(bigIndexes);
	}

	public void getNext() {
		isReady = false;
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (currentBitmap != null) {
					// The old bitmap is released before the next decode, so the previous tree no
					// longer has usable pixels.
					currentBitmap.recycle();
				}
				getNextBitmap(getNextWinIndex());
				// decodeResource returns null when the resource cannot be decoded; then no tree is
				// published and isReady stays false.
				if (currentBitmap != null) {
					currentTree = new PictureTree(currentBitmap, size, "main", null);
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

	private int getNextWinIndex() {
		// Constants.currentLev is 1-based, so level 1 reads slot 0 and must not exceed the list
		// size.
		currentWinIndex = bigIndexes.get(Constants.currentLev - 1);
		return currentWinIndex;
	}

	private void getNextBitmap(int index) {
		try {
			// getInt(null) reads the static resource id held by the field.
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
		while(!currentTree.treeCreated)
			Log.d("msg", "waiting");
		isReady = false;
		// The win index is copied to Constants only when a caller takes the tree.
		Constants.currentWinIndex=currentWinIndex;
		return currentTree;

	}
}
