/*
 * Game state that looks up the single circle near the touched point, shifted by the current scroll
 * offset and searched within minimum. When a circle is found, the result holds a copy of it with
 * its id. Otherwise the result has null coords and circles and an id of -1.
 */
package com.brametro.mercedesamg;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class CollectState extends IState {
int longerSide;
@Override
 public CoordsCircles Do(PictureTree tree, Point previousPoint, Point displaySize, int deltaX, int deltaY, int minimum) {

	// The tree's circle list is replaced with an empty list on every call, before the search.
	tree.circles = new ArrayList<Circle>();
	Tree t = tree.FindCircleToClose((previousPoint.x + deltaX), (previousPoint.y + deltaY), tree.CirclesTree, minimum);
	CoordsCircles cc = new CoordsCircles();
	if (t != null) {
		List<Circle> temp = new ArrayList<Circle>();
		temp.add(new Circle(t.x, t.y, t.radius, t.id, t.AverageColor));
		cc.setCoordsCircles(tree.coordinates, temp);
		cc.idOfReturned = t.id;
	}
	return cc;
}

	boolean needChange=false;

}
