/*
 * Draws a picture as filled circles on a surface and lets a finger drag refine it. On the first
 * surface creation it resets the shared level counter, fills two thumbnail rows, paints the
 * circles that Nodes_For_Drawing returns for the current PictureTree, and installs a touch
 * listener. Each move event stores the touch point, and drawFrame asks the StateHolder which
 * circles to repaint, locking only their bounding rectangle. State is shared through static
 * Constants fields (the mode 2 activity, holder, level and tree counter). Initialization reads
 * Constants.mainNextTreeCounterMode2 as it stands before surfaceCreated replaces it with a new
 * counter advanced by getNext().
 */
package com.brametro.mercedesamg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

public class GameMode2SurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * Holds the current drawing state. It begins in showCircleState and switches to detalizeState
	 * on the first drag, and its stateName drives the ruinedCircles count.
	 */
	StateHolder detalizator;

	Point size;
	
	boolean surfaceCreated = false;
		
	SurfaceHolder surfaceHolder;
	
	SurfaceView view;
	
	/**
	 * Cleared on the first move event, so the state switch and the ruinedCircles reset happen only
	 * once for this view.
	 */
	boolean firstClick = true;
		
	TextView textView;
	
	/**
	 * Guards initializeTreeAndTouchListener so the tree, thumbnails and full redraw are set up
	 * only once; it is cleared after the first full draw.
	 */
	boolean firstTime = true;
		
	PictureTree currentTree;
			
	Class raw;
	
	Field[] fields;
	
	int imageOffset;
	
	/**
	 * Number of drawFrame calls that found circles while the state name was detalizeState; reset
	 * to 0 on the first drag.
	 */
	int ruinedCircles;
	
	int i;

	
	
	/**
	 * Registers this view for surface callbacks and clears the shared created flag, so the next
	 * surfaceCreated call runs the setup for this new instance.
	 */
	public GameMode2SurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		Constants.surfaceMode2Created = false;		
		
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		
		// Surface creation can repeat for the same view; the shared flag limits setup to the first
		// call after construction.
		if(!Constants.surfaceMode2Created){
			Constants.surfaceMode2Created = true;
			Constants.currentLev = 1;
	
			size = Constants.getDisplaySize(Constants.mainActivityMode2);
			
			surfaceHolder = holder;
			Constants.mode2surfaceHolder = holder;
			
			// Paints must exist before the first draw inside initializeTreeAndTouchListener, which
			// may use paintBack.
			initializePaints();
			
			initializeTreeAndTouchListener(true);
			
			// The level starts at 1 for the first tree and becomes 2 once that tree has been
			// shown.
			Constants.currentLev++;
			
			Constants.mainNextTreeCounterMode2 = new NextTreeCounterMode2(Constants.mainActivityMode2, size);
			Constants.mainNextTreeCounterMode2.getNext();		
			
			view = (SurfaceView) Constants.mainActivityMode2.findViewById(R.id.gameMode2surfaceView);
			view.setOnTouchListener(new OnTouchListener() {
			
				
				@Override
				public boolean onTouch(View v, MotionEvent event){
					// Only drag events are handled; down and up events are still consumed below.
					if (event.getAction()==MotionEvent.ACTION_MOVE){
						if(firstClick){
							firstClick = false;
							detalizator.setState(new DetalizeState(), "detalizeState");
							ruinedCircles = 0;
						}
						
						touchPoint = new Point((int)event.getX(), (int)event.getY());
					
						drawFrame();
									
					}
					// Returning true for every event, including ACTION_DOWN, is what makes Android
					// keep delivering the later ACTION_MOVE events of the gesture.
					return true;
				 
				}
			});
		}	
	}
	
	Point touchPoint;
	
	/**
	 * Sets the image of the first imageAmount / 2 children of the layout. Child i takes the
	 * R.drawable field at position imageIndexes[i + offset], and its static int resource id is
	 * read by reflection; for example, with offset 3, child 0 shows field imageIndexes[3].
	 * Children must be ImageButtons, and imageIndexes needs at least offset + imageAmount / 2
	 * entries.
	 */
	private void changePictures(final MyLinearLayout myLinearLayout, int offset, int[] imageIndexes){
		raw = R.drawable.class;
		fields = raw.getFields();		
		for(int i = 0; i < Constants.imageAmount / 2; i++)
		{			
			ImageButton imageButton = (ImageButton) myLinearLayout.getChildAt(i);
		
			int c;
			try {
				
				// getInt(null) works because R.drawable fields are static; if access fails, the
				// button keeps its previous image.
				c = fields[imageIndexes[i + offset]].getInt(null);
				imageButton.setImageResource(c);
				
				
			} catch (IllegalAccessException e) {
			}
		}		
	}
	
	/**
	 * Runs once per view. It loads the current tree, fills the upper row from index 0 and the
	 * lower row from index 3, attaches the activity's click handlers with the same offsets,
	 * creates the StateHolder in showCircleState and paints the whole tree.
	 */
	public void initializeTreeAndTouchListener(boolean getNext){				
		if(firstTime){
			currentTree = Constants.mainNextTreeCounterMode2.getCurrentTree();

			changePictures((MyLinearLayout)Constants.mainActivityMode2.findViewById(R.id.myUpperLayout), 0, 
					Constants.mainNextTreeCounterMode2.getImageIndexes());
			
			changePictures((MyLinearLayout)Constants.mainActivityMode2.findViewById(R.id.myLowerLayout), 3, 
					Constants.mainNextTreeCounterMode2.getImageIndexes());
			
			((MainActivityMode2) Constants.mainActivityMode2).setOnImageClickListeners(
					(MyLinearLayout)Constants.mainActivityMode2.findViewById(R.id.myUpperLayout), 0);
			
			((MainActivityMode2) Constants.mainActivityMode2).setOnImageClickListeners(
					(MyLinearLayout)Constants.mainActivityMode2.findViewById(R.id.myLowerLayout), 3);
			
			// StateHolder needs size, so surfaceCreated must set size before calling this method.
			detalizator = new StateHolder(size);	
			detalizator.setState(new ShowCircleState(), "showCircleState");
			
			// wait until both the surface holder and the tree are available
			while (surfaceHolder == null || currentTree == null){
				
			}
			
			// A full redraw comes first, so the partial frames of drawFrame update an already
			// painted surface.
			redrawEverything(currentTree);
			drawFrame();
			firstTime = false;
		}
	}
			
	Paint paintBack;
		
	private void initializePaints(){		
		paintBack = new Paint();
		paintBack.setStyle(Paint.Style.FILL);		
		paintBack.setColor(Color.BLACK);
	}
			
	/**
	 * Repaints only the region the current state reports for touchPoint. When DetalizeCollect
	 * returns null or no holder exists, nothing is drawn. Before the first drag, touchPoint is
	 * still null.
	 */
	public void drawFrame() {
		if(surfaceHolder != null){
			Canvas c = null;

			CoordsCircles coordsCircles = detalizator.DetalizeCollect(currentTree, touchPoint, Constants.deltaX, Constants.deltaY, 2);
	
			if (coordsCircles != null)
			{	
				try {
	
					// Each frame drawn in the detalize state counts toward ruinedCircles.
					if (detalizator.stateName == "detalizeState"){
						ruinedCircles++;
					}
					 
					// coords holds left, top, right and bottom in tree coordinates; subtracting
					// deltaX and deltaY moves them into view coordinates, the same shift that draw
					// applies to each circle.
					c = surfaceHolder.lockCanvas(new Rect(coordsCircles.coords[0] - Constants.deltaX, coordsCircles.coords[1] - Constants.deltaY,
							(coordsCircles.coords[2] - Constants.deltaX), (coordsCircles.coords[3] - Constants.deltaY)));
					
					if (c != null) {
	
						c.save();
	
						draw(c, coordsCircles);
						c.restore();
					}
					
				} finally {
					// Unlocks only a canvas that was actually locked, even if drawing throws, so
					// the surface is posted and not left locked.
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);						
	
					}
				}
			}
		}	
	}
	
	
	/**
	 * Paints each returned circle, but only when the background type is Black (any case). A black
	 * square of side 2 * radius clears the old content under the circle, then the circle is filled
	 * with its average color. With any other background nothing is drawn here, while
	 * redrawEverything still draws the circles.
	 */
	private void draw(Canvas c, CoordsCircles coordsCircles){	
		
		for (Circle circle : coordsCircles.circles) {
			
			if (Constants.backgroundType.equalsIgnoreCase("Black"))
			{	
				
				c.drawRect(circle.x - circle.radius - Constants.deltaX, circle.y - circle.radius - Constants.deltaY,						   
				   circle.x + circle.radius - Constants.deltaX, circle.y + circle.radius - Constants.deltaY,						   
				   paintBack);
				
				Paint paint = new Paint();						
				paint.setStyle(Paint.Style.FILL);
				
				paint.setColor(circle.averageColor);
				
						c.drawCircle(circle.x - Constants.deltaX,
					    circle.y - Constants.deltaY,						    
					    circle.radius,
					    paint);		    
			}		
		}	
	}
	
	/**
	 * Locks a square of side bestLength * ZoomLevel shifted by the deltas and paints every circle
	 * that Nodes_For_Drawing returns; for example, bestLength 256, ZoomLevel 2 and deltaX 10 give
	 * a horizontal range of -10 to 502. Only the black square depends on the background type; the
	 * circle is always painted. Requires surfaceHolder to be set.
	 */
	public void redrawEverything(PictureTree tree){			
		
		List<Circle> circlesToDraw = tree.Nodes_For_Drawing(tree.CirclesTree);		
		
		Canvas c = null;			
		try {
			c = surfaceHolder.lockCanvas(new Rect(0 - Constants.deltaX, 0 - Constants.deltaY, 
					Constants.bestLength * Constants.ZoomLevel - Constants.deltaX, 
					Constants.bestLength * Constants.ZoomLevel - Constants.deltaY));	
		
			if (c != null) {
				c.save();
				   
				for (Circle circle : circlesToDraw) {			
				
					if (Constants.backgroundType.equalsIgnoreCase("Black"))
					{	
						
						c.drawRect(circle.x - circle.radius - Constants.deltaX, circle.y - circle.radius - Constants.deltaY,							   
								   circle.x + circle.radius - Constants.deltaX, circle.y + circle.radius - Constants.deltaY,							   
								   paintBack);
					}
					
					Paint paint = new Paint();						
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(circle.averageColor);					
					
					c.drawCircle(circle.x - Constants.deltaX,
							     circle.y - Constants.deltaY,							    
							     circle.radius,
							     paint);							    
	
				}				
				c.restore();
			}			
			
		} finally {
			if (c != null) {
				surfaceHolder.unlockCanvasAndPost(c);
				
			}
		}
		
		// Asks the runtime for a collection after the temporary Paint objects of a full redraw;
		// the JVM may ignore the request.
		Runtime.getRuntime().gc();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	
	}	
}
