/*
 * Serializable value object holding a circle's centre, radius, id and average colour; all its
 * fields can be changed after construction.
 */
package com.brametro.mercedesamg;

import java.io.Serializable;

public class Circle implements Serializable{
	private static final long serialVersionUID = 424665L;
	public float x;
	public float y;
	public float radius;
	int id;
	int averageColor;
	public Circle(float x, float y, float radius, int id, int averageColor){
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.id = id;
		this.averageColor = averageColor;
		
	}
}
