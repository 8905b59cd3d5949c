/*
 * Sets isReady from a background thread once tree is non-null.
 */
package com.brametro.mercedesamg;

public class SurfaceCreator
	{
	public boolean isReady = false;
	PictureTree tree;

	public SurfaceCreator(PictureTree tree)
		{
		this.tree = tree;
		}

	public void createSurface()
		{
		Thread t = new Thread(new Runnable()
			{
			public void run()
				{
				// Spins without sleeping or yielding while tree stays null.
				while (tree == null)
					{
					}
				isReady = true;
				}
			});

		t.start();
		}

	}
