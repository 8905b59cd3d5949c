/*
 * Keeps the current IState with a name and the drawing size, and hands DetalizeCollect calls to
 * that state, so switching it through setState changes how circles are collected for the same tree
 * and touch.
 */
package com.brametro.mercedesamg;

import android.graphics.Point;

import java.util.List;

public class StateHolder
	{
	public IState state;
	// size x,y
	public Point size;
	public String stateName = "";

	public List<Point> randomList;

	public StateHolder()
		{
		}

	public StateHolder(Point size)
		{
		this.size = size;
		}

	public StateHolder(IState state, Point size)
		{
		this.state = state;
		this.size = size;
		}

	public void setRandomList(List<Point> list)
		{
		this.randomList = list;
		}

	public CoordsCircles DetalizeCollect(PictureTree tree, Point touchPoint,
			int deltaX, int deltaY, int minimum)
		{
		CoordsCircles returnValue = null;
		// Gives null when no state has been set, as after the no-argument or size-only
		// constructors, so callers must check the result.
		if (state != null)
			{
			returnValue = state.Do(tree, touchPoint, size, deltaX, deltaY, minimum);
			}
		return returnValue;
		}

	public IState getState()
		{
		return state;
		}

	public void setState(IState state, String stateName)
		{
		this.state = state;
		this.stateName = stateName;
		}

	}
