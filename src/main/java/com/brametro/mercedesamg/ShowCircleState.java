package com.brametro.mercedesamg;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class ShowCircleState extends IState
	{

	@Override
	public CoordsCircles Do(PictureTree tree, Point newp, Point size,
			int llg, int stop, int swap)
		{

		List<Circle> list = new ArrayList<Circle>();
		list.add(new Circle(tree.CirclesTree.x, tree.CirclesTree.y, tree.CirclesTree.radius, tree.CirclesTree.id, tree.CirclesTree.AverageColor));

		int l = size.y > size.x ? size.y : size.x;
		int t = 0;
		CoordsCircles coords = new CoordsCircles(new int[] { t + Constants.deltaX, 0, Constants.bestLength + Constants.deltaX, Constants.bestLength }, list);
		coords.idOfReturned = -1;
		return coords;

		}
	}
