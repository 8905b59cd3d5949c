/*
 * Serializable holder of two public fields with defaults x 9 and y 5.0.
 */
package com.brametro.mercedesamg;

import java.io.Serializable;

public class Test implements Serializable
	{
	private static final long serialVersionUID = 42435L;
	public int x = 9;
	public double y = 5.0;
	}
