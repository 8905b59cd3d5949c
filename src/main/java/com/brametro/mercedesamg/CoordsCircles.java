/*
 * Result holder pairing a coordinate array with a list of circles, plus the id of a returned
 * circle and a point index, both -1 when unset.
 */
package com.brametro.mercedesamg;

import java.util.List;

public class CoordsCircles {
	public int[] coords;
	public int pointIndex;
	public List<Circle> circles;
	
	public CoordsCircles(int[] coords, List<Circle> circles) {
		this.coords = coords;
		this.circles = circles;
		this.idOfReturned =-1;
		this.pointIndex = -1;
	}
	public void setCoordsCircles(int[] coords, List<Circle> circles){
		this.coords = coords;
		this.circles = circles;
	}
	/**
	 * This constructor leaves coords and circles null and pointIndex 0, while idOfReturned still
	 * starts at -1 from its field initializer.
	 */
	public CoordsCircles() {
	}
	public int idOfReturned=-1;
}
