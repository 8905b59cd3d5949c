/*
 * Game state that tests whether the touched point, shifted by the scroll offset, falls inside a
 * circle of the tree. On a hit it hands back the tree's current coordinates and circle list with
 * idOfReturned -1. On a miss, or when the tree has no circle list, it returns null, so callers
 * must check for null.
 */
package com.brametro.mercedesamg;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DetalizeState extends IState {

	int longerSide =1;
	
	/**
	 * Points are matched by their x and y values through Contains rather than by object identity.
	 */
	List<Point> alreadyBrokenCircles = new ArrayList<Point>();
	private boolean unique(Point p){
		if(alreadyBrokenCircles == null || !Contains(alreadyBrokenCircles,p)){
			Log.d("unique", "unique");
			return true;
			
		}else{
			Log.d("not unique", "not unique");
			return false;
		}
	}
	private boolean Contains(List<Point> pointsList, Point point){
		for(Point p: pointsList){
			if(p.x == point.x && p.y == point.y){
				return true;
			}
		}
		return false;
		
	}
	
	//if the touched point hits a circle, returns the tree's current coordinates and circles
	@Override
	public CoordsCircles Do(PictureTree t, Point previousPoint,
			Point displaySize, int deltaX, int deltaY, int minimum) {
		CoordsCircles cc = null;
		// Without an earlier touch, a fixed point at (330, 330) is used for the lookup.
		if(previousPoint==null){
			previousPoint = new Point(330,330);
		}
		if(t.FindCircle(previousPoint.x + deltaX,previousPoint.y + deltaY, t.CirclesTree)!=null)
		{
		
			if(t.circles!=null){
				cc = new CoordsCircles(t.coordinates, t.circles);
				cc.idOfReturned = -1;
			}
		}

		return cc;
	}

	
}
