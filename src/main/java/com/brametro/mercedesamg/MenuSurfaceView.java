/*
 * Animates the menu background by drawing circles at random points around the edges of the screen.
 * Each time the surface is created, it resets the level to 1 and rebuilds both shared tree
 * counters in Constants. On first creation, it sizes a square picture area larger than the screen
 * and centred on it, then paints the shared background bitmap. A Handler loop then feeds shuffled
 * points, taken from a frame-shaped band around the screen centre, into a StateHolder. Each tick,
 * drawFrame gets back the circles to change, advances a frame counter that alternates between
 * collect and detalize states, and repaints only the affected rectangle. menuDeltaX and menuDeltaY
 * shift picture coordinates into screen coordinates in every draw, and removeCallback or
 * surfaceDestroyed stop the loop.
 */
package com.brametro.mercedesamg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MenuSurfaceView extends SurfaceView implements SurfaceHolder.Callback  {

    public PictureTree menuTree;
    SurfaceHolder holder;
    int pictureRectLength;
    double collectedPart;
    double ruinedPart;
    MenuNextTreeCounter nextTreeCounter;
    ArrayList<Point> openedCircles;
    TextView textView;
    boolean menuBackgroundCreated = false;
    boolean needBackground = true;

    public MenuSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public MenuSurfaceView(Context context)
    {
        super(context);
        getHolder().addCallback(this);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Restarts the drawing loop at once; iteration cancels any pending tick first, so repeated
        // surface changes do not queue a second loop.
        iteration(0);
    }


    SurfaceView view;
    Point size,touchPoint;
    /**
     * Halves l with integer division until it drops below 5, counting the halvings, then returns
     * 2^power times (remainder + 1), which is always greater than l. Example: 1080 halves eight
     * times down to 4, giving 256 * 5 = 1280; an l below 5 simply returns l + 1.
     */
    private int getBestLength(int l) {
        int len = l;
        int min = 5;
        int power = 0;
        while (len >= min) { len = len / 2; power++; }
        return (int) (Math.pow(2, power) * (len + 1));
    }
    public void iteration(int delay) {
       // Removing before posting keeps at most one pending mIteration on the handler.
       mHandler.removeCallbacks(mIteration);
        mHandler.postDelayed(mIteration, delay);
    }
    List randomPointsList;
    int randomListIndex;
    /**
     * Builds the list of points the loop visits: a grid with the given spacing over the screen,
     * kept only where a point lies in one of four edge bands, so the central rectangle is never
     * chosen. The band limits are also written to Constants as fixed fractions of the screen size,
     * so size must already be set.
     */
    public List createRandomList(int step)
    {
        Constants.leftX=(int)(0.16363636363636364*size.x);
        Constants.rightX=(int)(0.8181818181818182*size.x);
        Constants.upY=(int)(0.16363636363636364*size.y);
        Constants.lowY=(int)(0.6818181818181818*size.y);
        int i,j;
        // This local list shadows the field; the caller stores the returned list in the field.
        List randomPointsList = new LinkedList();
        for (i=0;i<size.x;i+=step) {
            for (j=0;j<size.y;j+=step)
            {
                    // The top and left bands include their limits, while lowY and rightX
                    // themselves fall in the excluded centre.
                    if ((((j>=0)&&(j<=Constants.upY))||((j>Constants.lowY)&&(j<=size.y)))||(((i>=0)&&(i<=Constants.leftX))||((i>Constants.rightX)&&(i<=size.x))))
                    {randomPointsList.add(new Point(i, j));}
            }
        }
        // Shuffling fixes a random visiting order; the loop then walks the list by index.
        Collections.shuffle(randomPointsList);
        return randomPointsList;
    }

    boolean firstTime = true;


    int collected, ruinedCircles;
    StateHolder detalizator;
    boolean firstClick = true;

    SurfaceHolder surfaceHolder;
    Paint paintBack, paintWhite;

    PictureTree currentTree;
    boolean menuCreated=false;
    int changeTime;

    int drawableDelay=0;


    public Handler mHandler = new Handler();
    public Runnable mIteration =
            new Runnable() {
                public void run() {
                    // Draws at the current point before rescheduling, so each tick handles exactly
                    // one point.
                    drawFrame((Point) randomPointsList.get(randomListIndex));
                    iteration(drawableDelay);
                    // The index wraps to 0 once it reaches size - 2, so it stays between 0 and
                    // size - 2; with 10 points, indices 0 through 8 are used.
                    if (randomListIndex < randomPointsList.size() - 2) randomListIndex++;
                    else randomListIndex = 0;
                    if (drawableDelay > 1) drawableDelay--;
                }
            };




    Point treeSize;
    @SuppressLint("NewApi")
    @Override
    public void surfaceCreated(final SurfaceHolder holder)
    {
        // This part runs on every surface creation, before the one-time setup below.
        size= Constants.getDisplaySize(Constants.menuActivity);
        Constants.currentLev = 1;  // заглушка мб ее убрать
        Constants.loseTree =new NextTreeCounter(Constants.menuActivity,size,1);
        Constants.loseTree.getNext(); // create/tuim list of pictures
        Constants.mainNextTreeCounterMode2 =new NextTreeCounterMode2(Constants.menuActivity,size);
        Constants.mainNextTreeCounterMode2.getNext(); // create/tuim list of pictures


        // The square, the paints and the tree state are built once per view; later surface
        // creations keep them.
        if ((!menuCreated)) {

        System.setProperty("sun.awt.noerasebackground", "true");
            Log.d("menuCreated","menuCreated");

            // Define size
            if (size.y >size.x) pictureRectLength = size.y; else pictureRectLength = size.x;
            // The picture area is a square on the longer screen side, rounded up by getBestLength.
            pictureRectLength = getBestLength(pictureRectLength);

            treeSize=new Point(pictureRectLength,pictureRectLength);
            // These offsets centre the square on the screen. For a 1080x1920 screen, 1920 rounds
            // to 2048 and the offsets are 484 and 64; picture coordinates minus these offsets give
            // screen coordinates.
            Constants.menuDeltaX = Math.abs(pictureRectLength-size.x)/2;
            Constants.menuDeltaY = Math.abs(pictureRectLength-size.y)/2;

            // The holder must be stored before initializeTreeAndTouchListener, which locks it to
            // paint the background.
            this.surfaceHolder=holder;
            initializePaints();
            initializeTreeAndTouchListener();
            menuCreated=true;
        }
    }

    private void DrawMiddleCircles() {}

    int minimum = 2;
    int i=0;
    boolean needChange = false;
    public void removeCallback()
    {   mHandler.removeCallbacks(mIteration);
    }
    /**
     * Called twice per frame. With null, it only switches currentTree back to Constants.menuTree
     * when needChange is set. With a result, it counts frames in the current state: collect lasts
     * changeTime frames, with minimum set to 2 after a third of them. Detalize lasts twice as
     * long, then the point list is reshuffled and minimum drops to 1. Example: a tree of 10000
     * elements gives changeTime 130, so collect runs 130 frames (minimum changes at frame 43) and
     * detalize runs 260.
     */
    private void ChangeState(CoordsCircles coordsCircles)
    {
        if (coordsCircles == null)
        {
            if (needChange) {currentTree = Constants.menuTree;
                needChange = false;
            }
        }

        else {

            if (detalizator.stateName == "collectState") {
                currentTime++;
                if (currentTime >= changeTime / 3) minimum = 2;
                if (currentTime >= changeTime) {
                // Resetting the index makes the new state start from the beginning of the point
                // list.
                randomListIndex = 0;
                detalizator.setState(new DetalizeState(), "detalizeState");
                currentTime = 0;
                }
            }


            // This check also runs in the same call right after a switch from collect, so
            // detalize's counter starts at 1.
            if (detalizator.stateName == "detalizeState") { currentTime++;  if (currentTime>=changeTime*2) { Collections.shuffle(randomPointsList); randomListIndex=0; detalizator.setState(new CollectState(), "collectState"); minimum =1; currentTime=0;}}
            }
    }
    int currentTime = 0;
    /**
     * Handles one point: the state holder returns the circles to change at touchPoint and the
     * bounding coords of the area. The state counters then advance, and only that area is locked
     * and repainted.
     */
    public void drawFrame(Point touchPoint)
    {   redrawingAllowed = true;
        if (surfaceHolder == null) return;
        Canvas c = null;

        ChangeState(null);

        CoordsCircles coordsCircles = detalizator.DetalizeCollect(currentTree, touchPoint, Constants.menuDeltaX, Constants.menuDeltaY,minimum);
        ChangeState(coordsCircles);
        // An incomplete result skips drawing, but ChangeState has already counted the frame.
        if (coordsCircles == null||coordsCircles.coords==null||coordsCircles.circles==null) return;
        try
        {
            // The tallies depend on the state: detalize counts ruinedCircles down, and collect
            // counts collected up.
            if (detalizator.stateName=="detalizeState") ruinedCircles--;
            else if (detalizator.stateName=="collectState") collected++;
            // coords holds left, top, right and bottom in picture-square coordinates; subtracting
            // the offsets gives the screen rectangle for lockCanvas.
            int left=coordsCircles.coords[0]-Constants.menuDeltaX;
            int top= coordsCircles.coords[1]-Constants.menuDeltaY;
            int right=coordsCircles.coords[2]-Constants.menuDeltaX;
            int bottom=coordsCircles.coords[3]-Constants.menuDeltaY;
            c = surfaceHolder.lockCanvas(new Rect(left, top, right, bottom));
            if (c != null) {
                c.save();
                // Draw circles on Canvas
                draw(c, coordsCircles);

                c.restore();
            }
        }
        finally
        { if (c!=null) surfaceHolder.unlockCanvasAndPost(c);}
    }
    /**
     * Paints the background bitmap at the origin first, so the locked area is reset to the
     * background before the circles are filled with their average colours. Without
     * menuBackgroundPaint, which drawAllElements creates, the background step is skipped.
     */
    private void draw(Canvas c, CoordsCircles coordsCircles)
    {
        if ((Constants.background != null)&&(menuBackgroundPaint!=null))
        {
            c.drawBitmap(Constants.background, 0, 0, menuBackgroundPaint);
        }
        for (Circle cr: coordsCircles.circles)
        {
            Paint p2 = new Paint(); p2.setStyle(Paint.Style.FILL); p2.setColor(cr.averageColor);
            c.drawCircle(cr.x-Constants.menuDeltaX, cr.y-Constants.menuDeltaY, cr.radius, p2);
        }
    }
    Paint menuBackgroundPaint;

    /**
     * Repaints the whole picture square: background first, then every circle from
     * Nodes_For_Drawing, each shifted by the menu offsets. The lock rectangle starts at minus the
     * offsets so it covers the square as placed on screen.
     */
    public void redrawEverything(PictureTree tree)
    {


        List<Circle> circlesToDraw = tree.Nodes_For_Drawing(tree.CirclesTree);
        Canvas c = null;
        try
        {
            c = surfaceHolder.lockCanvas(new Rect(0-Constants.menuDeltaX, 0-Constants.menuDeltaY, pictureRectLength-Constants.menuDeltaX, pictureRectLength-Constants.menuDeltaY));
            if ((c != null)&&(Constants.background!=null)&&(menuBackgroundPaint!=null)) c.drawBitmap(Constants.background,0,0,menuBackgroundPaint);
            if (c != null) {
                c.save();
                for (Circle cr : circlesToDraw) {
                    Paint p2 = new Paint();
                    p2.setStyle(Paint.Style.FILL);
                    p2.setColor(cr.averageColor);
                    c.drawCircle(cr.x-Constants.menuDeltaX, cr.y-Constants.menuDeltaY, cr.radius, p2);
                }
                c.restore();
            }
        }
        finally
        { if (c!=null) surfaceHolder.unlockCanvasAndPost(c);
        }
        System.gc();
    }


    Bitmap background;
    Bitmap lastBackground;
    /**
     * One-time setup of the loop state; it needs size, surfaceHolder and Constants.menuTree in
     * place. The grid spacing is twice the zoom level, and changeTime is 1.3 percent of the tree's
     * elements, truncated. The tree's circle list is reversed, the background is painted once,
     * every node is enabled, and the cycle starts in collect state.
     */
    private void initializeTreeAndTouchListener()
    {
        if ((firstTime)) {
            randomPointsList=createRandomList(Constants.ZoomLevel*2);
            randomListIndex=0;
            currentTree = Constants.menuTree;
            detalizator = new StateHolder(size);
            changeTime=(int)(0.013* currentTree.elementsInTree);
            Collections.reverse(currentTree.treeCircles);
            drawAllElements(currentTree.treeCircles);
            currentTree.enableAll(currentTree.CirclesTree);
            detalizator.setState(new CollectState(), "collectState");
            firstTime = false;
            Log.d("elements",""+currentTree.elementsInTree);
        }
    }
    /**
     * Locks the full picture square and allocates lastBackground at the square's size. It then
     * creates the background paint that draw and redrawEverything rely on and paints
     * Constants.background at the origin before posting.
     */
    private void drawAllElements(List <Circle> circlesTree) {
        Canvas c=null;
        try {
            c = surfaceHolder.lockCanvas(new Rect(0-Constants.menuDeltaX, 0-Constants.menuDeltaY, pictureRectLength-Constants.menuDeltaX, pictureRectLength-Constants.menuDeltaY));
            lastBackground=Bitmap.createBitmap(pictureRectLength,pictureRectLength,Bitmap.Config.ARGB_8888);
        }
        finally
        {
            menuBackgroundPaint = new Paint();
            menuBackgroundPaint.setAntiAlias(true);
            menuBackgroundPaint.setFilterBitmap(true);
            menuBackgroundPaint.setDither(true);
            Log.d("drawBackground","********");
            c.drawBitmap(Constants.background,0,0,menuBackgroundPaint);
            surfaceHolder.unlockCanvasAndPost(c);//unlock canvas to prevent exceptions
        }

    }

    boolean redrawingAllowed = false;
    private void initializePaints()
    {
        paintBack = new Paint();
        paintBack.setStyle(Paint.Style.FILL);
        paintBack.setColor(Color.BLACK);
        paintWhite = new Paint();
        paintWhite.setStyle(Paint.Style.FILL);
        paintWhite.setColor(Color.WHITE);
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
       // Stops the loop so that no later tick locks a canvas on the destroyed surface.
       mHandler.removeCallbacks(mIteration);
    }



    boolean gotCircles = false;
    List <Circle> allCircles;
    /**
     * Computes the drawable circles on a separate thread; gotCircles is set only after allCircles
     * has been assigned.
     */
    private void getAllCircles()
    {   Thread circlesPreloader = new Thread(new Runnable() {
        @Override
        public void run()
        {
            allCircles = currentTree.Nodes_For_Drawing(currentTree.CirclesTree);
            gotCircles = true;
        }   });
        circlesPreloader.start();

    }
    /**
     * Copies the background field into lastBackground through an off-screen canvas; lastBackground
     * must already exist, and drawAllElements creates it.
     */
    private void saveBackground()
    {
        if (background!=null) {
            Canvas c = new Canvas();
            c.setBitmap(lastBackground);
            c.save();
            if ((background != null) && (menuBackgroundPaint != null)) {
                c.drawBitmap(background, 0, 0, menuBackgroundPaint);
            }
            c.restore();
        }
    }
}
