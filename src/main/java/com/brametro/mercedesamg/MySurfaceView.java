/*
 * Runs the picture-guessing surface. When created, it waits for the shared drawer, paints the
 * first tree from Constants.loseTree in full, and prepares tree counters for later levels. Each
 * finger move sends the touch point to a StateHolder, which returns the circles to change and the
 * area they cover. drawFrame repaints just that area and, in detalize state, spends one slide. The
 * first move of each level switches from the show-circle state to detalize, and when no slides
 * remain a dialog appears instead. changeLevel and setFirstLevel reload the tree and the gallery
 * through the shared Constants.
 */
package com.brametro.mercedesamg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {


    MainActivity mainActivity;

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getHolder().addCallback(this);
        Log.d("msg","constructor 1");

    }

    public MySurfaceView(Context context) {
        super(context);

        getHolder().addCallback(this);
        Log.d("msg","constructor 2");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int frmt, int w, int h)
    {
       // Repaints the full tree after a size or format change; before the first tree is loaded
       // there is nothing to draw.
       if (currentTree!=null) redrawEverything(currentTree);
    }


    SurfaceView view;
    Point size, touchPoint;

    NextTreeCounter nextTreeCounter;
    StateHolder detalizator;
    boolean firstClick = true;
    int defaultRuinedCircles; // circles left for user when switching level
    /**
     * Slides granted when the surface is created; ruinedCircles and defaultRuinedCircles both
     * start from this value.
     */
    public int loseCircles =350;
    public int ruinedCircles;
    public int wins;

    SurfaceHolder surfaceHolder;
    Paint paintBack, paintWhite;

    PictureTree currentTree;
    AlertDialog.Builder dialogBuilder;
    AlertDialog  dialogNoCircles;
    int pictureCount;
    int currentTreeIndex;
    int currentLevel;
    TextView textView;
    public boolean firstTime = true;
    private boolean mIsSurfaceCreated = false;


    @SuppressLint("NewApi")
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Setup runs once per view; later surface creations keep the game state.
        if ((!mIsSurfaceCreated)) {
            wins=0;
            defaultRuinedCircles=loseCircles;
            textView = (TextView) Constants.mainActivity.findViewById(R.id.text);
            textView.setText("slides left "+defaultRuinedCircles);
            ruinedCircles=loseCircles;
            Log.d("msg","surface Created");
            createNoCirclesDialog();
            mIsSurfaceCreated=true;
            size=Constants.size;
            // The holder is stored before initialization because initializeTreeAndTouchListener
            // waits for it and locks it to draw.
            surfaceHolder=holder;
            Constants.surfaceHolder=holder;
            while (!Constants.drawer.isReady);
            initializePaints();
            firstTime=true;
            // The first tree comes from the Constants.loseTree that exists at this point. The
            // lines below then replace it with a fresh level-1 counter and build the counter for
            // level currentLev + 1.
            initializeTreeAndTouchListener(true);
            fillGallery();
            Constants.loseTree =new NextTreeCounter(Constants.mainActivity, size,1);
            Constants.loseTree.getNext();
            Constants.mainNextTreeCounter =new NextTreeCounter(Constants.mainActivity,size, (Constants.currentLev+1));
            Constants.mainNextTreeCounter.getNext(); // create/tuim list of pictures
            view = (SurfaceView) Constants.mainActivity.findViewById(R.id.surfaceView);
            // Only ACTION_MOVE events act, and every event is reported as handled. Each move with
            // slides left redraws at the finger position, and the first move of a level switches
            // the state holder to detalize. With no slides left, the label shows 0 and the dialog
            // appears.
            view.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == android.view.MotionEvent.ACTION_MOVE)
                    {
                        if (ruinedCircles>0) {
                            if (firstClick) {
                                firstClick = false;
                                detalizator.setState(new DetalizeState(), "detalizeState");
                                textView.setText("slides left "+ruinedCircles);
                            }
                            touchPoint = new Point((int) event.getX(), (int) event.getY());
                            drawFrame();
                        }
                        else   {textView.setText("slides left "+0); dialogNoCircles.show();}
                    }

                    return true;
                }
            }
            );

        }

    }

    /**
     * Built once and shown again each time slides run out; the OK button only closes it.
     */
    private void createNoCirclesDialog() {
        dialogBuilder = new AlertDialog.Builder(Constants.mainActivity);
        dialogBuilder.setMessage("    You have no slides available, guess picture to earn more");
        dialogBuilder.setTitle("Slides left");
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {return;}
        });
        dialogNoCircles = dialogBuilder.create();
    }


    /**
     * Loads a tree only while firstTime is set: level 1 from Constants.loseTree, otherwise the
     * current tree of Constants.mainNextTreeCounter. It starts a new StateHolder in show-circle
     * state and waits until both the holder and the tree exist. It then paints the whole tree,
     * draws one frame and clears firstTime, so later calls do nothing until a level change sets it
     * again.
     */
    private void initializeTreeAndTouchListener(boolean firstLevel)
    {
       if ((firstTime))
       {
           if (firstLevel) currentTree = Constants.loseTree.getCurrentTree();
           else  currentTree = Constants.mainNextTreeCounter.getCurrentTree();
           detalizator = new StateHolder(size);
           detalizator.setState(new ShowCircleState(), "showCircleState");
           while((surfaceHolder==null)||(currentTree==null));
           redrawEverything(currentTree);
           drawFrame();
           textView = (TextView) Constants.mainActivity.findViewById(R.id.text);
           firstTime = false;
       }

    }

    private void initializePaints()
    {
        paintBack = new Paint();
        paintBack.setStyle(Paint.Style.FILL);
        paintBack.setColor(Color.BLACK);
        paintWhite = new Paint();
        paintWhite.setStyle(Paint.Style.FILL);
        paintWhite.setColor(Color.WHITE);
    }


    private void fillGallery()
    {
        Log.d("msg", "surfaceView fillGallery");
        // The gallery follows Constants.currentLev, so the level must already be updated when this
        // runs.
        Constants.mainActivityObject.fillGallery(Constants.currentLev);
    }
    /**
     * Loads the next level's tree while Constants.currentLev is at most maxLevel, using the level
     * value already stored in Constants. Afterwards it builds and advances the counter for the
     * level after that, ready for the next change. Beyond the last level, only a toast is shown.
     */
    public void changeLevel()
    {
        if (Constants.currentLev <= Constants.maxLevel) {
        firstTime=true;
        firstClick = true;
        initializeTreeAndTouchListener(false);
        fillGallery();
        Constants.mainNextTreeCounter =new NextTreeCounter(Constants.menuActivity,size, (Constants.currentLev +1));
        Constants.mainNextTreeCounter.getNext();}

        else
        Toast.makeText(Constants.mainActivityObject,"Congratulations, you win",Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the game to level 1: reloads the tree from the current loseTree, refreshes the
     * gallery and rebuilds both counters at level 1.
     */
    public void setFirstLevel() {
        firstTime=true;
        firstClick = true;
        initializeTreeAndTouchListener(true);
        fillGallery();
        Constants.mainNextTreeCounter =new NextTreeCounter(Constants.menuActivity,size,1);
        Constants.mainNextTreeCounter.getNext();
        Constants.loseTree =new NextTreeCounter(Constants.mainActivity,size,1);
        Constants.loseTree.getNext();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
    }




    /**
     * Passes the last touch point and the screen offsets to the state holder with a minimum of 2;
     * a null result draws nothing and spends no slide. In detalize state each drawn frame costs
     * one slide while any remain, and the label is updated to match. Only the returned coords
     * rectangle, shifted to screen coordinates, is locked and repainted.
     */
    public void drawFrame()
    {
        if (surfaceHolder == null) return;
        Canvas c = null;

        CoordsCircles coordsCircles=detalizator.DetalizeCollect(currentTree, touchPoint, Constants.deltaX,Constants.deltaY,2);
        if (coordsCircles == null) return;
        try
        {
            if (detalizator.stateName=="detalizeState")  {if (ruinedCircles>0) {ruinedCircles--;textView.setText("slides left "+ruinedCircles);}}
            // lock part of canvas Rectangle(int left, int top, int right, int bottom)
            c = surfaceHolder.lockCanvas(new Rect(coordsCircles.coords[0]-Constants.deltaX,coordsCircles.coords[1]-Constants.deltaY,coordsCircles.coords[2]-Constants.deltaX,coordsCircles.coords[3]-Constants.deltaY));
            if (c != null)
            {
                c.save();
                // Draw circles on Canvas
                draw(c,coordsCircles);
                c.restore();
            }
        }
        finally
        { if (c!=null) surfaceHolder.unlockCanvasAndPost(c);}
    }

    /**
     * For each circle, the backgroundType setting, compared without regard to case, chooses the
     * fill. White and Black first cover the circle's bounding square in that colour; Original
     * paints the circle over whatever is already there. Any other setting draws nothing for the
     * circle.
     */
    private void draw(Canvas c, CoordsCircles coordsCircles)
    {
        for (Circle cr: coordsCircles.circles)
        {
            if (Constants.backgroundType.equalsIgnoreCase("White"))
            { c.drawRect(cr.x-cr.radius-Constants.deltaX, cr.y-cr.radius-Constants.deltaY, cr.x + cr.radius-Constants.deltaX, cr.y + cr.radius-Constants.deltaY, paintWhite);
                Paint p2 = new Paint(); p2.setStyle(Paint.Style.FILL); p2.setColor(cr.averageColor);
                c.drawCircle (cr.x-Constants.deltaX, cr.y-Constants.deltaY, cr.radius, p2);
           }
            if (Constants.backgroundType.equalsIgnoreCase("Black"))
            {c.drawRect (cr.x-cr.radius-Constants.deltaX, cr.y-cr.radius-Constants.deltaY, cr.x + cr.radius-Constants.deltaX, cr.y + cr.radius-Constants.deltaY, paintBack);
              Paint p2 = new Paint(); p2.setStyle(Paint.Style.FILL); p2.setColor(cr.averageColor);
              c.drawCircle(cr.x-Constants.deltaX, cr.y-Constants.deltaY, cr.radius, p2);}
            if (Constants.backgroundType.equalsIgnoreCase("Original"))
            {Paint p2 = new Paint(); p2.setStyle(Paint.Style.FILL); p2.setColor(cr.averageColor);
                c.drawCircle (cr.x-Constants.deltaX, cr.y-Constants.deltaY, cr.radius, p2);}
         }
    }

    /**
     * Repaints every drawable circle of the tree over a square of bestLength * ZoomLevel pixels.
     * Unlike draw, it paints the circle for every backgroundType, and only White and Black add the
     * bounding square behind it.
     */
    public void redrawEverything(PictureTree tree)
    {
        List<Circle> circlesToDraw = tree.Nodes_For_Drawing(tree.CirclesTree);
        Canvas c = null;

        try
        {
            // The lock rectangle starts at minus the offsets so it matches the picture square as
            // placed on screen by deltaX and deltaY.
            c = surfaceHolder.lockCanvas(new Rect(0-Constants.deltaX, 0-Constants.deltaY, Constants.bestLength*Constants.ZoomLevel-Constants.deltaX, Constants.bestLength*Constants.ZoomLevel-Constants.deltaY));
            if (c != null)
            {
                c.save();

                for (Circle cr : circlesToDraw)
                {
                    if (Constants.backgroundType.equalsIgnoreCase("Black"))
                    {
                        c.drawRect (cr.x-cr.radius-Constants.deltaX, cr.y-cr.radius-Constants.deltaY, cr.x + cr.radius-Constants.deltaX, cr.y + cr.radius-Constants.deltaY, paintBack);
                      }
                    if (Constants.backgroundType.equalsIgnoreCase("White")) c.drawRect(cr.x-cr.radius-Constants.deltaX, cr.y-cr.radius-Constants.deltaY, cr.x + cr.radius-Constants.deltaX, cr.y + cr.radius-Constants.deltaY, paintWhite);
                    Paint p2 = new Paint();
                    p2.setStyle(Paint.Style.FILL);
                    p2.setColor(cr.averageColor);
                    c.drawCircle(cr.x-Constants.deltaX, cr.y-Constants.deltaY, cr.radius, p2);
                }

                c.restore();
            }
        }
        finally
        { if (c!=null) surfaceHolder.unlockCanvasAndPost(c);
        }
        System.gc();
    }
}
