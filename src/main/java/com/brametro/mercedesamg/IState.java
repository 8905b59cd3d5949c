/*
 * Base for the StateHolder states: Do returns the circles to repaint for a touch, and subclasses
 * share one Random.
 */
package com.brametro.mercedesamg;

import android.graphics.Point;

import java.util.Random;

public abstract class IState 
{
	public abstract CoordsCircles Do(PictureTree tree, Point touchPoint, Point size,int deltaX, int deltaY, int minimum);
	
	public Random rand = new Random();
			
	
}
