package com.brametro.mercedesamg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * A quadtree over a square scaled picture. Each node is a square drawn as a circle whose centre
 * and radius are in screen units (bitmap pixels times ZoomLevel). Enable marks the nodes currently
 * shown: expanding a node disables it and enables its children, and collapsing does the reverse.
 */
public class PictureTree implements Serializable,Parcelable{

    int Minimum;
    int CirclesNumber;
    int Width;
    int Height;
    boolean six;
    public int id=0;
    public  Tree CirclesTree;
    Tree toClose;
    Tree foundedTree;
    public List<Circle> circles;
    List<Circle> half;
    List<Circle> treeCircles;
    List<Circle> all;
    List<Circle> allElements;
    public int elementsInTree;
    int allTreeElements;
    private Random randomProgressNumber;
    int halfIndex;
    public int[] coordinates;
    ProgressListener progressPublisher;
    String menuTreeFileName;
    String type;
    Random r;
    public boolean treeCreated=false;
    int Length;
    boolean tooBig=true;
    int ruined_count;
    int xOffset;
    int yOffset;
    boolean found;
    boolean close;
    /**
     * Serialized streams written with a different value fail to read back, so changing it breaks
     * reading previously serialized or parcelled instances.
     */
    private static final long serialVersionUID = 465481;
    int j=0;
    int i=0;

    public PictureTree()
    {
        menuTreeFileName = "menuTree.bin";
    }

    /**
     * Функция, вычисляющая раземер лучше для разметки дерева
     *
     * @param currentLength - исходные размер (ширина или высота)
     *
     **/
    private int getBestLength(int currentLength)
    {
        // Halves until the value drops below minimum, then scales back up. This rounds down to
        // (something below minimum) times a power of two. Example with minimum 10: 1080 halves
        // seven times to 8, giving 8*128 = 1024. Inputs already below minimum come back unchanged.
        int length=currentLength;
        int minimum=0;

        if (Constants.ZoomLevel==2)
            minimum=5;
        else minimum=10;

        int quotient=0;

        while (length>=minimum)
        {
            length=length/2;
            quotient++;
        }
        return (int)(length*Math.pow(2,quotient));
    }

    /**
     * Конструктор
     *
     * @param notScaledPicture - исходное изображение
     * @param size - размеры исходного изображения
     * @param type - тип позиции, для которой необходимо создать дерево
     * @param progressPublisher - класс, возвращающий прогресс разметки дерева в процентах из 100
     *
     **/
    public PictureTree(Bitmap notScaledPicture, Point size,String type, ProgressListener progressPublisher){
        if (progressPublisher != null)
            this.progressPublisher = progressPublisher;

        // Must be set before CreateTree or CreateMenuTree, because AddChild reads type to decide
        // whether to report progress.
        this.type=type;

        System.gc();
        menuTreeFileName = "menuTree.bin";

        // For "menu" the longer side is used, for "main" the shorter one.
        int pictureRectLength=0;
        if (type=="menu")
        if (size.y>size.x)
        pictureRectLength=size.y;
        else pictureRectLength=size.x;
        else if (type=="main")
        if (size.y<size.x)
        pictureRectLength=size.y;
        else pictureRectLength=size.x;

        // The bitmap side is divided by ZoomLevel; AddChild multiplies node geometry back by
        // ZoomLevel.
        pictureRectLength =getBestLength(pictureRectLength)/Constants.ZoomLevel;
        Constants.bestLength=Constants.ZoomLevel*pictureRectLength;
        // Centres the square horizontally. Example: bestLength 1024 and width 1080 give -28.
        Constants.deltaX=(Constants.bestLength-size.x)/2;
        Constants.deltaY=0;
        // Computed before the tree is built because it is the denominator for progress in
        // AddChild.
        allTreeElements = getElementsAmount(Constants.bestLength, Constants.MinimumCircleDiameter * Constants.ZoomLevel);
        Bitmap picture = Bitmap.createScaledBitmap(notScaledPicture, pictureRectLength, pictureRectLength, true);
        // createScaledBitmap returns the source itself when the size already matches, so the
        // source is recycled only if a new bitmap was made.
        if (notScaledPicture!=null&&notScaledPicture!=picture)
            notScaledPicture.recycle();

        // Width, Height, CirclesNumber, Minimum and coordinates must all be set before the tree is
        // built, since AddChild and the search methods read them.
        Width = pictureRectLength;
        Height = pictureRectLength;
        CirclesNumber=4;
        coordinates=new int[4];
        Minimum= Constants.MinimumCircleDiameter;
        six=true;
        elementsInTree = 0;
        randomProgressNumber = new Random();
        // A cap from 30 to 59; AddChild stops reporting progress once this percentage is reached.
        Constants.randomNumber = randomProgressNumber.nextInt(30)+30;

        if (type=="main")
        CreateTree(picture);
        else if (type=="menu")
        CreateMenuTree(picture);

    }

    /**
     * Функция, сохраняющая дерево для левой позиции в бинарный файл
     *
     * @param tree - дерево , которое необходимо сохранить в бинарный файл
     *
     **/
    private void saveMenuTree(Tree tree) throws IOException {
        Log.d("getfilesdir", "" + Constants.menuActivity.getFilesDir());

        // MODE_PRIVATE replaces any existing file of this name. Constants.menuActivity must be set
        // before this call.
        FileOutputStream fos = Constants.menuActivity.openFileOutput(menuTreeFileName,
                Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(tree);
        os.close();
    }

    /**
     * Функция, загружающая дерево из бинарного файла
     *
     * @param fileName - имя файла, из которого необходимо прочитать дерево
     *
     **/
    private Tree loadMenuTree(String fileName) throws IOException, ClassNotFoundException {
        FileInputStream fis = Constants.menuActivity.openFileInput(fileName);
        ObjectInputStream ois = new ObjectInputStream(fis);
        Tree loadedTree = (Tree) ois.readObject();
        ois.close();
        return loadedTree;
    }

    /**
     * Функция создания дерева для главного экрана
     *
     * @param picture - исходное изображение
     *
     **/
    public void CreateTree(Bitmap picture)
    {
        treeCircles=new LinkedList<Circle>();
        CirclesTree=new Tree();
        AddChild(CirclesTree, 0, 0, Height, Width,picture);

                // Assumes the root was split (side larger than Minimum); otherwise Children is
                // null. AddChild already set these Parent links.
                for (int i = 0; i < CirclesTree.Children.length; i++)
                    CirclesTree.Children[i].Parent = CirclesTree;
                treeCreated=true;
                System.gc();

    }

    /**
     * Функция, рассчитывающая количество узлов дерева для изображения
     *
     * @param bigDiameter - больший диаметр узла дерева
     * @param smallDiameter - меньший диаметр узла дерева
     *
     **/
    private int getElementsAmount(int bigDiameter,int smallDiameter)
    {
        // Counts the nodes of a full quadtree: leaves first, then each level above is a quarter of
        // the one below. Example: 1024/16 = 64 gives 4096 leaves, and adding 1024+256+64+16+4+1
        // gives 5461. The ratio is divided as integers first, so non-power-of-two ratios give an
        // estimate.
        int k=(int) Math.pow(bigDiameter/smallDiameter,2);
        int elementsAmount=k;

            while (k>=4)
            {
                k=k/4;
                elementsAmount+=k;
            }
           return elementsAmount;
    }

    /**
     * Функция создания дерева для левой позиции
     *
     * @param picture - исходное изображение
     *
     **/
    public void CreateMenuTree(Bitmap picture)
    {


            treeCircles=new LinkedList<Circle>();
            Log.d("Nelements", "" + getElementsAmount(Height*Constants.ZoomLevel, Constants.MinimumCircleDiameter * Constants.ZoomLevel));
            Log.d("RunApp", "First");
            CirclesTree=new Tree();

            AddChild(CirclesTree, 0, 0, Height, Width,picture);

                    for (int i = 0; i < CirclesTree.Children.length; i++)
                        CirclesTree.Children[i].Parent = CirclesTree;
                    treeCreated=true;
                    System.gc();

    }

    /**
     * Функция добавления узла в дерево
     *
     * @param circlesTree - дерево , к которому необходимо добавить потомков
     * @param start_i - х-координата начала изображения для создаваемого узла
     * @param start_j - у-координата начала изображения для создаваемого узла
     * @param finish_i - х-координата конца изображения для создаваемого узла
     * @param finish_j - у-координата конца изображения для создаваемого узла
     *
     **/

    private void AddChild(Tree circlesTree, float start_i, float start_j, float finish_i, float finish_j,Bitmap picture)
    {


        if (type=="menu")
        {
            // Integer percent taken before this node is counted. Example: 2730 of 5461 gives 49.
            int progress=(int)((double)elementsInTree/allTreeElements*100.0);

            if (progress<Constants.randomNumber&&progressPublisher!=null)
            progressPublisher.onProgressChange(progress);
        }

        // Every node starts hidden; callers such as enableAll or EnableLowest choose what to show.
        circlesTree.Enable=false;

        // Ids are given in preorder, so a parent's id is lower than all of its descendants' ids.
        circlesTree.id=id;
        // Example: with a 512 bitmap and ZoomLevel 2, the root has x = y = radius = 512, and child
        // 0 has x = y = radius = 256.
        circlesTree.x=(start_i + finish_i) / 2*Constants.ZoomLevel;
        circlesTree.y=(start_j + finish_j) / 2*Constants.ZoomLevel;
        circlesTree.radius=(finish_i - start_i) / 2*Constants.ZoomLevel;



        id++;
        elementsInTree++;
        // Strict comparison: a square whose side equals Minimum becomes a leaf. Sides halve
        // equally at each level, so all leaves lie at the same depth.
        if (finish_i-start_i>Minimum&&finish_j-start_j>Minimum)
        {

                circlesTree.Children=new Tree[CirclesNumber];
                for (int j=0;j<CirclesNumber;j++)
                {
                    circlesTree.Children[j]=new Tree();
                    circlesTree.Children[j].Parent=circlesTree;

                }
                // Child order is 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right (i is x, j
                // is y). Recursion runs depth-first, so every child's colour exists before the
                // parent's check below.
                AddChild(circlesTree.Children[0], start_i, start_j, (start_i + finish_i) / 2, (start_j + finish_j) / 2,picture);
                AddChild(circlesTree.Children[1], (start_i + finish_i) / 2, start_j, finish_i, (start_j + finish_j) / 2,picture);
                AddChild(circlesTree.Children[2], start_i, (start_j + finish_j) / 2, (start_i + finish_i) / 2, finish_j,picture);
                AddChild(circlesTree.Children[3], (start_i + finish_i) / 2, (start_j + finish_j) / 2, finish_i, finish_j,picture);
        }


        // Internal nodes take the plain per-channel mean of their four children. Leaves sample the
        // bitmap. treeCircles therefore receives nodes in postorder.
        if (circlesTree.Children!=null&& ChildrensAverageColorCalculated(circlesTree))
        {
                    circlesTree.AverageColor=0;
                    int red=0;
                    int green=0;
                    int blue=0;
                    for (int i=0;i<circlesTree.Children.length;i++)
                    {
                        red+=Color.red(circlesTree.Children[i].AverageColor);
                        green+=Color.green(circlesTree.Children[i].AverageColor);
                        blue+=Color.blue(circlesTree.Children[i].AverageColor);
                    }
                    red=red/circlesTree.Children.length;
                    green=green/circlesTree.Children.length;
                    blue=blue/circlesTree.Children.length;
                    // Color.rgb sets alpha to 255, so a computed colour never equals
                    // Color.TRANSPARENT (0), the value ChildrensAverageColorCalculated treats as
                    // not yet computed.
                    circlesTree.AverageColor=Color.rgb(red,green,blue);
                    treeCircles.add(new Circle(circlesTree.x,circlesTree.y,circlesTree.radius,circlesTree.id,circlesTree.AverageColor));
        }
        else
        {

            circlesTree.AverageColor=GetAverageRGB(start_i,start_j,finish_i,finish_j,picture);
            treeCircles.add(new Circle(circlesTree.x,circlesTree.y,circlesTree.radius,circlesTree.id,circlesTree.AverageColor));

        }

    }

    /**
     * Функция, вычисляющая средний цвет элемента дерева
     *
     * @param start_i - х-координата начала изображения для создаваемого узла
     * @param start_j - у-координата начала изображения для создаваемого узла
     * @param finish_i - х-координата конца изображения для создаваемого узла
     * @param finish_j - у-координата конца изображения для создаваемого узла
     *
     * @return средний R-G-B цвет
     *
     **/

    private int GetAverageRGB(float start_i,float start_j,float finish_i,float finish_j,Bitmap picture)
    {
        int averageRed=0;
        int averageBlue=0;
        int averageGreen=0;
        // Bounds are rounded first so that the loops below visit exactly height*width pixels.
        // Example: 0..16 on both axes gives 256 pixels.
        start_i=Math.round(start_i);
        start_j=Math.round(start_j);
        finish_i=Math.round(finish_i);
        finish_j=Math.round(finish_j);


        float height=Math.round(finish_j-start_j);
        float width=Math.round(finish_i-start_i);
        int size=Math.round(height*width);
        int[] reds=new int[size];
        int[] blues=new int[size];
        int[] greens=new int[size];
        int k=0;
        for (int i=(int)start_i;i<(int)finish_i;i++)
        {
            for(int j=(int)start_j;j<(int)finish_j;j++)
            {
                int pixelColor=picture.getPixel(i,j);
                reds[k]=Color.red(pixelColor);
                blues[k]=Color.blue(pixelColor);
                greens[k]=Color.green(pixelColor);

                k++;
            }

        }

        averageRed=  Get_Average(reds);
        averageGreen= Get_Average(greens);
        averageBlue= Get_Average(blues);
        int averageAllColors=Color.rgb(averageRed,averageGreen,averageBlue);
        return averageAllColors;
    }

    /**
     * Функция, вычисляющая среднее значение цвета в массиве
     *
     * @param Colors - массив для которого необходимо посчитать среднее значение
     *
     * @return среднее значение элементов массива
     *
     **/

    private int Get_Average(int[] Colors)
    {
        int sum=0;

        for (int j=0;j<Colors.length;j++)
        {
            sum+=Colors[j];
        }

        // Integer division truncates each channel mean.
        return sum/Colors.length;
    }

    /**
     * Функция, проверяющая рассчитал ли элемент дерева средний цвет своих детей
     *
     * @param tree - элемент дерево, цвета детей которого проверяются
     *
     * @return true если цвет рассчитан, в противном случае - false
     *
     **/

    public boolean ChildrensAverageColorCalculated(Tree tree)
    {
        // After construction every computed colour is non-zero, so this returns true exactly for
        // nodes that have children. It serves as the leaf test throughout this class.
        boolean calculated=false;
        if (tree.Children!=null)
        {
            for (int i=0;i<tree.Children.length;i++)
            {
                if (tree.Children[i].AverageColor==Color.TRANSPARENT)
                    return calculated;
            }
            return true;
        }
        return calculated;

    }




    /**
     * Функция, при помощи которой происходит поиск узла дерева, при нажатии на который необходимо распарить дерево
     *
     * @param x - х-координата
     * @param y - у-координата
     * @param tree - исходное дерево, по которому происходит поиск
     *
     * @return узел дерева, если он найден, в противном случае - null
     *
     **/
    public synchronized Tree FindCircle(float x, float y,Tree tree)
    {
        // found and foundedTree are shared fields, reset on every call; null is returned when
        // nothing is hit.
        found=false;
        foundedTree=null;
        Find_Circle(x,y,tree);
        return foundedTree;
    }

    /**
     * Функция, используемая рекурсивным методом поиска узла дерева для раскрытия.
     * После того как узел найден, он записывается в поле foundedTree,
     * а его дети включаются и добавляются в список circles
     *
     * @param x - х-координата
     * @param y - у-координата
     * @param tree - исходное дерево, по которому происходит поиск
     *
     **/
    private synchronized void Find_Circle(float x, float y,Tree tree)
    {
        if (found==false)
        {
            if (tree.Enable)
            {
                // Hit testing uses the node's bounding square, not the circle. An enabled leaf
                // stops the search without a result, since it cannot be expanded.
                if (x>=tree.x-tree.radius&&x<=tree.x+tree.radius && y>=tree.y-tree.radius&&y<=tree.y+tree.radius&&ChildrensAverageColorCalculated(tree))
                {
                    tree.Enable=false;
                    // circles is replaced by just the four newly shown children, and coordinates
                    // receives the expanded square's rounded bounds.
                    circles=new ArrayList<Circle>();
                    for (int i=0;i<tree.Children.length;i++)
                    {
                        tree.Children[i].Enable=true;
                        circles.add(new Circle(tree.Children[i].x,tree.Children[i].y,tree.Children[i].radius,tree.Children[i].id,tree.Children[i].AverageColor));
                    }
                    coordinates[0]=Math.round(tree.x-tree.radius);
                    coordinates[1]=Math.round(tree.y-tree.radius);
                    coordinates[2]=Math.round(tree.x+tree.radius);
                    coordinates[3]=Math.round(tree.y+tree.radius);
                    found=true;
                    foundedTree=tree;
                }
            }
            else if (ChildrensAverageColorCalculated(tree))
            {
                // Only hidden internal nodes are descended into; hidden leaves are ignored. The
                // first hit in child order wins.
                for (int i=0;i<tree.Children.length;i++)
                    Find_Circle(x,y,tree.Children[i]);
            }
        }
    }

    /**
     * Функция, проверяющая, попадает ли узел дерева в видимую область меню
     *
     * @param tree - проверяемый узел дерева
     *
     * @return true если узел пересекается с видимой областью
     *
     **/
    private boolean checkTooBig(Tree tree)
    {
        // True when the node's square, shifted by menuDeltaX and menuDeltaY, overlaps the
        // rectangle bounded by leftX, rightX, upY and lowY.
        return !(tree.x+tree.radius-Constants.menuDeltaX<Constants.leftX)
                && !(tree.x-tree.radius-Constants.menuDeltaX>Constants.rightX)
                && !(tree.y+tree.radius-Constants.menuDeltaY<Constants.upY)
                && !(tree.y-tree.radius-Constants.menuDeltaY>Constants.lowY);
    }

    /**
     * Функция при помощи которой происходит поиск узла дерева, при нажатии на который необходимо закрыть дерево
     *
     * @param x - х-координата
     * @param y - у-координата
     * @param tree - исходное дерево, по которому происходит поиск
     * @param minimum - необходимое минимальное количество детей, которое
     * должно быть распарено, чтобы узел дерева мог закрыться
     *
     * @return узел дерева, если он найден, в противном случае - null
     *
     **/
    public synchronized Tree FindCircleToClose(float x, float y,Tree tree,int minimum)
    {
        close=false;
        toClose=null;
        Close(x,y,tree,minimum);

        return toClose;
    }

    /**
     *
     * Функция, используемая рекурсивным методом поиска узла дерева для закрытия (Close).
     * Функция поочереди рекрсивно проверяет все дерево, до тех пор
     * пока не найдет необходимый узел, либо пока индекс close
     * не изменится на true. После того как функция найдет узел дерева,
     * в поле toClose класа PictureTree записавыется дерево
     *
     * @param x - х-координата
     * @param y - у-координата
     * @param tree - исходное дерево, по которому происходит поиск
     * @param minimum - необходимое минимальное количество детей, которые
     * должны быть развернуты, чтобы узел дерева мог закрыться
     *
     *
     **/

    private synchronized void Close(float x, float y,Tree tree,int minimum)
    {
          if (close==false)
          {
              if (tree.Enable && tree.Parent!=null)
              {
                  // Collapsing happens only when the parent's square does not overlap that
                  // rectangle.
                  if (x>=tree.x-tree.radius&&x<=tree.x+tree.radius && y>=tree.y-tree.radius&&y<=tree.y+tree.radius&&checkTooBig(tree.Parent)==false)

                  {
                      // Counts the enabled siblings, including this node, against minimum.
                      int count=0;
                      for (int i=0;i<tree.Parent.Children.length;i++)
                      {
                          if (tree.Parent.Children[i].Enable)
                              count++;
                      }
                      if (count>=minimum)
                      {
                          // A node with children collapses its parent. A leaf collapses its
                          // grandparent, two levels up.
                          if (ChildrensAverageColorCalculated(tree))
                          {
                              tree.Parent.Enable=true;
                              toClose=tree.Parent;
                              for (int i=0;i<tree.Parent.Children.length;i++)
                                  tree.Parent.Children[i].Enable=false;
                              coordinates[0]=Math.round(tree.Parent.x-tree.Parent.radius);
                              coordinates[1]=Math.round(tree.Parent.y-tree.Parent.radius);
                              coordinates[2]=Math.round(tree.Parent.x+tree.Parent.radius);
                              coordinates[3]=Math.round(tree.Parent.y+tree.Parent.radius);
                              close=true;
                          }
                          else
                          {
                              tree.Parent.Parent.Enable=true;
                              toClose=tree.Parent.Parent;
                              close2Levels(tree.Parent.Parent);
                              coordinates[0]=Math.round(tree.Parent.Parent.x-tree.Parent.Parent.radius);
                              coordinates[1]=Math.round(tree.Parent.Parent.y-tree.Parent.Parent.radius);
                              coordinates[2]=Math.round(tree.Parent.Parent.x+tree.Parent.Parent.radius);
                              coordinates[3]=Math.round(tree.Parent.Parent.y+tree.Parent.Parent.radius);
                              close=true;
                          }

                      }
                  }
              }
              else if (ChildrensAverageColorCalculated(tree))
              {
                  for (int i=0;i<tree.Children.length;i++)
                      Close(x,y,tree.Children[i],minimum);
              }
          }
    }

    /**
     * Функция, отключающая два уровня потомков указанного узла
     *
     * @param tree - родительский узел дерева, который необходимо закрыть
     *
     **/

    private void close2Levels(Tree tree)
    {
        // Loop bounds read tree.Parent's child count. Every split node has CirclesNumber children,
        // so this matches tree's own count, but tree must not be the root.
        for (int i=0;i<tree.Parent.Children.length;i++)
        {
            tree.Children[i].Enable=false;
            for (int j=0;j<tree.Parent.Children.length;j++)
                tree.Children[i].Children[j].Enable=false;
        }
    }


    /**
     * Функция, возвращающая количество узлов в текущем списке circles
     *
     * @return количество узлов в списке
     *
     **/

    public int Get_Circles_Count()
    {
        // Reflects whichever method last replaced circles.
        return circles.size();
    }

    /**
     * Функция, возвращающая количество элементов, которые могут быть развернуты
     *
     * @param tree - исходное дерево
     *
     * @return количество элементов дерева могут быть развернуты
     *
     **/

    public int Get_Ruined_Count(Tree tree)
    {
        ruined_count=0;
        Get_Ruined_Circles_Count(tree);
        return ruined_count;
    }

    /**
     * Функция, использующаяся для рекурсивного вычисления количество элементов, которые могут быть развернуты
     *
     * @param tree - исходное дерево
     *
     **/

    private void Get_Ruined_Circles_Count(Tree tree)
    {
        // Descends only through hidden nodes; each enabled node counts once and its subtree is not
        // visited.
        if (tree.Enable)
        {
            ruined_count++;
        }
        else
        {
            for (int i=0;i<tree.Children.length;i++)
                Get_Ruined_Circles_Count(tree.Children[i]);
        }

    }

    private int ContainsCircle(List<Circle> ListToCheck,Circle circle)
    {
        int index=-1;
        // Matches by id only; returns -1 when absent.
        for(Circle c : ListToCheck)
        {
            if (c.id==circle.id)
            {
                index=ListToCheck.indexOf(c);
                return index;
            }
        }
        return index;
    }

    /**
     * Функция, возвращающая все точки, которые необходимо изобразить для отрисовки исходного изображения
     *
     * @param tree - дерево , которое необходимо проверить
     *
     * @return список узлов дерева, которые нужно изобразить для отрисовки исходного изображения
     *
     **/

    public List<Circle> Nodes_For_Original_Drawing(Tree tree)
    {
        circles=new ArrayList<Circle>();
        Original_Nodes_To_Be_Drawn(tree);
        return circles;
    }

    /**
     * Функция, использующаяся для рекурсивной проверки дерева
     *
     * @param tree - дерево , которое необходимо проверить
     *
     **/

    private void Original_Nodes_To_Be_Drawn(Tree tree)
    {
        // Preorder, including hidden internal nodes, so each parent is listed before (beneath) its
        // children.
        circles.add(new Circle(tree.x,tree.y,tree.radius,tree.id,tree.AverageColor));
        if (tree.Enable==false&&ChildrensAverageColorCalculated(tree))
        for (int i=0;i<tree.Children.length;i++)
            Original_Nodes_To_Be_Drawn(tree.Children[i]);
    }

    /**
     * Функция, возвращающая все точки, которые необходимо изобразить для отрисовки
     *
     * @param tree - дерево , которое необходимо проверить
     *
     * @return список узлов дерева, которые нужно изобразить для отрисовки
     *
     **/

    public List<Circle> Nodes_For_Drawing(Tree tree)
    {
        circles=new LinkedList<Circle>();
        Nodes_To_Be_Drawn(tree);
        Log.d("circles", " count = "+circles.size());
        return circles;
    }

    /**
     * Функция, использующаяся для рекурсивной проверки дерева
     *
     * @param tree - дерево , которое необходимо проверить
     *
     **/

    private void Nodes_To_Be_Drawn(Tree tree)
    {
        // Only enabled nodes are listed; hidden leaves contribute nothing.
        if (tree.Enable) {
            circles.add(new Circle(tree.x,tree.y,tree.radius,tree.id,tree.AverageColor));
        } else {
            if (ChildrensAverageColorCalculated(tree))
            for (int i=0;i<tree.Children.length;i++)
                Nodes_To_Be_Drawn(tree.Children[i]);
        }
    }

    /**
     * Функция, включающая самые нижние узлы дерева
     *
     * @param tree - исходное дерево
     *
     **/

    public void EnableLowest(Tree tree)
    {
        // Enables every leaf and leaves internal nodes' Enable untouched.
        if (ChildrensAverageColorCalculated(tree))
        {
        for (int i=0;i<tree.Children.length;i++)
        EnableLowest(tree.Children[i]);
        }
        else    tree.Enable=true;
    }

    /**
     * Функция, возвращающая узлы дерева
     *
     * @param tree - исходное дерево
     * @param type - параметр , отвечающий за количество возвращаемых узлов
     * (type=all - возвращаются все узлы, иначе - только узлы, имеющие детей)
     *
     * @return список узлов дерева
     *
     **/
    public List<Circle> getHalf(PictureTree tree,String type)
    {
        // Reads the given tree's CirclesTree, not this instance's.
        r=new Random();
        half=new ArrayList<Circle>();
        halfIndex=0;
        getHalfElements(tree.CirclesTree, type);
        return half;
    }

    /**
     * Функция, используемая для рекурсивного получения списка узлов дерева
     *
     * @param tree - исходное дерево
     * @param type - параметр , отвечающий за количество возвращаемых узлов
     * (type=all - возвращаются все узлы, иначе - только узлы, имеющие детей)
     *
     **/

    private void getHalfElements(Tree tree,String type)
    {
        // Hides every visited node. Internal nodes are added in preorder; leaves are re-enabled
        // and added only when type is "all".
        tree.Enable=false;
        halfIndex++;
        if (ChildrensAverageColorCalculated(tree))
        {
            half.add(new Circle(tree.x, tree.y, tree.radius,tree.id,tree.AverageColor));
            for (int i=0;i<tree.Children.length;i++)
                getHalfElements(tree.Children[i],type);
        }
        else
        if (type=="all")
        {
            tree.Enable=true;
            half.add(new Circle(tree.x, tree.y, tree.radius,tree.id,tree.AverageColor));
        }
    }

    /**
     * Функция, включающая все элементы дерева
     *
     * @param tree - исходное дерево
     *
     **/

    public void enableAll(Tree tree)
    {
        // Produces the fully expanded state: internal nodes hidden, all leaves shown.
        if (ChildrensAverageColorCalculated(tree)) {
            tree.Enable=false;
            for (int i=0;i<tree.Children.length;i++)
                enableAll(tree.Children[i]);
        }
        else tree.Enable=true;
    }

    public void enableAllFirstTime(Tree tree)
    {
        // Tests child 0's children, so nodes one level above the leaves end up enabled and
        // everything above them hidden. tree must have children. Because all leaves share one
        // depth, child 0 stands for all four.
        if (ChildrensAverageColorCalculated(tree.Children[0])) {
            tree.Enable=false;
            for (int i=0;i<tree.Children.length;i++)
                enableAllFirstTime(tree.Children[i]);
        }
        else tree.Enable=true;
    }

    /**
     * Функция, возвращающая все элементы дерева
     *
     * @param tree - исходное дерево
     *
     * @return список всех элементов дерева
     *
     **/

    public List<Circle> getAllElements(Tree tree)
    {
        all=new ArrayList<Circle>();
        getAll(tree);
        return all;
    }

    /**
     * Функция, используемая для рекурсивного получения всех элементов дерева
     *
     * @param tree - исходное дерево
     *
     **/

    private void getAll(Tree tree)
    {
        // Leaves only, in child order 0 to 3 at each level.
        if (ChildrensAverageColorCalculated(tree)) {
            for (int i=0;i<tree.Children.length;i++)
                getAll(tree.Children[i]);
        }
        else all.add(new Circle(tree.x, tree.y, tree.radius,tree.id,tree.AverageColor));

    }

    public List getAllElementsList(Tree tree)
    {
        allElements=new ArrayList<Circle>();
        getElements(tree);
        return allElements;
    }

    private void getElements(Tree tree)
    {
        // Every node in preorder.
        allElements.add(new Circle(tree.x, tree.y, tree.radius,tree.id,tree.AverageColor));
        if (ChildrensAverageColorCalculated(tree))
            for (int i=0;i<tree.Children.length;i++)
                getElements(tree.Children[i]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The whole object goes through Java serialization, so every non-transient field must be
        // serializable at write time, including progressPublisher, which must be null or a
        // serializable listener. The bitmap is only passed as a parameter, so it is not part of
        // this state.
        dest.writeSerializable(this);

    }

    public static final Parcelable.Creator<PictureTree> CREATOR = new Parcelable.Creator<PictureTree>() {
        @Override
        public PictureTree createFromParcel(Parcel source) {
            return (PictureTree) source.readSerializable();
        }

        @Override
        public PictureTree[] newArray(int size) {
            return new PictureTree[size];
        }
    };
}
