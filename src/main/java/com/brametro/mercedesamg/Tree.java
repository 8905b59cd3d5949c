/*
 * Serializable node linked to its parent and children, holding an id, centre, radius, average
 * colour and enabled flag.
 */
package com.brametro.mercedesamg;

import android.graphics.Color;

import java.io.Serializable;

public class Tree implements Serializable
	{
	private static final long serialVersionUID = 424335L;
	public Tree Parent;
	public Tree[] Children;
	public int id;
	/**
	 * Stays transparent until a colour is assigned.
	 */
	public int AverageColor = Color.TRANSPARENT;
	public float x;
	public float y;
	public float radius;
	public boolean Enable = false;

	}
