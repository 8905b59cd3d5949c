/*
 * Builds picture trees for the menu from the app's drawable resources, found by reflection over
 * R.drawable and walked in field order. getNext decodes the bitmap at currentTreeIndex on a new
 * thread, wraps it in a PictureTree and advances the index, and getCurrentTree blocks the caller
 * until that tree exists.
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

public class MenuNextTreeCounter {
    Bitmap currentBitmap;
    public volatile PictureTree currentTree;

    //pictures settings
    int currentTreeIndex;
    boolean isReady = false;
    public boolean treeCreated = false;

    //application settings
    Point size;

    int pictureCount;
    Random random;
    Activity context;
    Class raw;
    Field[] fields;
    int winIndex, levelAmount, currentLevel;

    List<Integer> BigIndexes;

    public MenuNextTreeCounter(Activity context, Point size) {
        this.size = size;
        this.context = context;
        currentTreeIndex = 0;
        treeCreated = false;

        raw = R.drawable.class;
        fields = raw.getFields();
        // Only the first pictureCount fields are used; the last Constants.uselessPictureAmount
        // fields are never loaded.
        pictureCount = fields.length - Constants.uselessPictureAmount;

        random = new Random();

        levelAmount = 3;

        currentLevel = 1;
    }

    public void createPicturesIndexesList() {
        BigIndexes = new ArrayList<Integer>();
        // Example: 7 pictures give the shuffled indexes 0, 1 and 2.
        for (int i = 0; i < pictureCount / 2; i++) {
            BigIndexes.add(i);
        }

        Collections.shuffle(BigIndexes);
    }

    public void getNext() {
        isReady = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The previous bitmap is recycled before the next decode, so a tree built from it
                // must no longer draw it.
                if (currentBitmap != null)
                    currentBitmap.recycle();
                getNextBitmap(currentTreeIndex);

                if (currentBitmap != null) {
                    currentTree = new PictureTree(currentBitmap, size, "menu" ,null);

                    Log.d("tree created", "successfuly");

                    treeCreated = true;
                    currentTree.CirclesTree.Enable = true;

                    // Wraps to 0 after the last picture, so with 10 pictures the order is 0 to 9,
                    // then 0 again.
                    if (currentTreeIndex < pictureCount - 1)
                        ++currentTreeIndex;
                    else currentTreeIndex = 0;

                    isReady = true;
                }
            }
        }).start();
    }

    private int getNextWinIndex() {
        // Result is 0, 1 or 2, given the three levels set in the constructor.
        currentLevel = random.nextInt(levelAmount);
        return currentLevel;
    }

    private void getNextBitmap(int nextIndex) {

        try {
            currentBitmap = BitmapFactory.decodeResource(context.getResources(), fields[nextIndex].getInt(null));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Spins on the calling thread, relying on the volatile field to see the background write,
     * until the tree exists and reports treeCreated; called from the UI thread, it freezes the
     * screen meanwhile.
     */
    public PictureTree getCurrentTree() {
        while (currentTree == null) {
        }
        while (!currentTree.treeCreated) ;

        isReady = false;
        return currentTree;
    }

}
