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

	public CoordsCircles DetalizeCollect(PictureTree tree, Point newp,
			int llg, int stop, int swap)
		{
		CoordsCircles returnValue = null;
		if (state != null)
			{
			returnValue = state.Do(tree, newp, size, llg, stop, swap);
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
