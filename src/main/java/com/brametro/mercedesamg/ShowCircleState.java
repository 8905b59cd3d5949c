/*
 * Builds a result holding only the tree's root circle, copied into a new Circle, framed by a fixed
 * window from Constants and with idOfReturned set to -1.
 */
package com.brametro.mercedesamg;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class ShowCircleState extends IState
	{

	@Override
	public CoordsCircles Do(PictureTree tree, Point touchPoint, Point size,
			int deltaX, int deltaY, int minimum)
		{

		List<Circle> list = new ArrayList<Circle>();
		list.add(new Circle(tree.CirclesTree.x, tree.CirclesTree.y, tree.CirclesTree.radius, tree.CirclesTree.id, tree.CirclesTree.AverageColor));

		// Bounds read left, top, right, bottom; with deltaX 10 and bestLength 100 they become {10,
		// 0, 110, 100}.
		CoordsCircles coords = new CoordsCircles(new int[] { Constants.deltaX, 0, Constants.bestLength + Constants.deltaX, Constants.bestLength }, list);
		coords.idOfReturned = -1;
		return coords;

		}
	}
