/*
 * Holds the board as a height-by-width array of Box objects indexed [y][x] and keeps shared edges
 * consistent: set marks a side on one box and the matching side on its neighbour, and either box
 * may become owned by the mover. getOpenSegment, getSides and getFillCount read the board, and the
 * copy constructor builds a separate board from copied boxes. draw renders it, reports the score
 * to MainPanel and highlights the side recorded by the last red set call.
 */
package com.valsavo.dots.model;

import com.valsavo.dots.MainPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * <PRE>
 * Just a bunch of boxes grouped together in one 2d array to form a draught board-like grid.
 * </PRE>
 * 
 */
public class Grid
{
   /**
    * Opposite sides are negations of each other (LEFT 1 and RIGHT -1, TOP 2 and BOTTOM -2).
    */
   public static final int LEFT = 1;
   public static final int RIGHT = -1;
   public static final int TOP = 2;
   public static final int BOTTOM = -2;

   private Box[][] grid = null;
   /**
    * Only set assigns this, and only for a red move; draw highlights it in red.
    */
   private Segment lastSeg;

   /**
    * Create a new Grid object
    */
   public Grid( int pWidth, int pHeight )
   {
      // Rows come first, so pHeight is the first index and every access is grid[y][x].
      this.grid = new Box[ pHeight ][pWidth];

      for( int y = 0; y < this.grid.length; y++ )
      {
         for( int x = 0; x < this.grid[0].length; x++ )
         {
            this.grid[y][x] = new Box( x, y );
         }
      }
   }

   /**
    * Create a new Grid object. Will clone the boxes of the pOther
    * grid to this object.
    */
   public Grid( Grid pOther )
   {
      // Each Box is rebuilt with its copy constructor, so sides set on this copy do not change the
      // boxes of pOther.
      this.grid = new Box[ pOther.grid.length ][pOther.grid[0].length];

      for( int y = 0; y < this.grid.length; y++ )
      {
         for( int x = 0; x < this.grid[0].length; x++ )
         {
            this.grid[y][x] = new Box( pOther.grid[y][x] );
         }
      }
   }

   /**
    * Paints the grid and highlights the last segment set by red.
    * <p/> Will count the owned and open boxes, and call
    * MainPanel.setScore to update the score and MainPanel.gameOver if no open
    * boxes remain.
    */
   public void draw( Graphics g, int pSize )
   {
      // Any non-null owner other than Color.RED is counted as blue; the comparison is by
      // reference.
      int redCnt = 0, blueCnt = 0, openCnt = 0;

      for( int y = 0; y < this.grid.length; y++ )
      {
         for( int x = 0; x < this.grid[0].length; x++ )
         {
            Box box = this.grid[y][x];

            Color c = box.getOwnedBy();

            if( c != null )
            {
               g.setColor( c );
               // The +5 offset centres lines and fills on the 10-pixel dots drawn at x*pSize; with
               // pSize 40, box (1,2) fills from (45,85) to (85,125).
               g.fillRect( ( x * pSize ) + 5, ( y * pSize ) + 5, pSize, pSize );
               if( c == Color.RED )
                  redCnt++;
               else
                  blueCnt++;
            }
            else
            {
               openCnt++;
            }

            g.setColor( Color.black );

            if( box.isLeft() )
            {
               g.drawLine( ( x * pSize ) + 5, ( y * pSize ) + 5, ( x * pSize ) + 5, ( ( y + 1 ) * pSize ) + 5 );
            }

            if( box.isRight() )
            {
               g.drawLine( ( ( x + 1 ) * pSize ) + 5, ( y * pSize ) + 5, ( ( x + 1 ) * pSize ) + 5, ( ( y + 1 ) * pSize ) + 5 );
            }

            if( box.isTop() )
            {
               g.drawLine( ( x * pSize ) + 5, ( y * pSize ) + 5, ( ( x + 1 ) * pSize ) + 5, ( y * pSize ) + 5 );
            }

            if( box.isBottom() )
            {
               g.drawLine( ( x * pSize ) + 5, ( ( y + 1 ) * pSize ) + 5, ( ( x + 1 ) * pSize ) + 5, ( ( y + 1 ) * pSize ) + 5 );
            }

            // The four corner dots are drawn for every box, so corners shared by neighbours are
            // painted more than once.
            g.fillOval( x * pSize, y * pSize, 10, 10 );

            g.fillOval( ( x + 1 ) * pSize, y * pSize, 10, 10 );

            g.fillOval( ( x + 1 ) * pSize, ( y + 1 ) * pSize, 10, 10 );

            g.fillOval( x * pSize, ( y + 1 ) * pSize, 10, 10 );
         }
      }

      // Drawn after all black lines so the red highlight stays on top.
      if( this.lastSeg != null )
      {
         int x = this.lastSeg.box1.getX();
         int y = this.lastSeg.box1.getY();
         int side = this.lastSeg.side;

         g.setColor( Color.red );

         if( side == Grid.LEFT )
         {
            g.drawLine( ( x * pSize ) + 5, ( y * pSize ) + 5, ( x * pSize ) + 5, ( ( y + 1 ) * pSize ) + 5 );
         }
         if( side == Grid.RIGHT )
         {
            g.drawLine( ( ( x + 1 ) * pSize ) + 5, ( y * pSize ) + 5, ( ( x + 1 ) * pSize ) + 5, ( ( y + 1 ) * pSize ) + 5 );
         }
         if( side == Grid.TOP )
         {
            g.drawLine( ( x * pSize ) + 5, ( y * pSize ) + 5, ( ( x + 1 ) * pSize ) + 5, ( y * pSize ) + 5 );
         }
         if( side == Grid.BOTTOM )
         {
            g.drawLine( ( x * pSize ) + 5, ( ( y + 1 ) * pSize ) + 5, ( ( x + 1 ) * pSize ) + 5, ( ( y + 1 ) * pSize ) + 5 );
         }
      }

      // Scores are recomputed from scratch on every paint, and gameOver is called on each paint
      // once no box is open.
      MainPanel.setScore( redCnt, blueCnt );

      if( openCnt == 0 )
      {
         MainPanel.gameOver();
      }
   }

   /**
    * from a collection of boxes, fetch a list of segments that can be drawn
    */
   public ArrayList<Segment> getOpenSegment()
   {
      // Every interior edge not yet drawn appears twice, once from each adjacent box, because set
      // keeps both boxes' flags in step; border edges appear once with box2 null.
      ArrayList<Segment> ret = new ArrayList<Segment>();

      for( int y = 0; y < this.grid.length; y++ )
      {
         for( int x = 0; x < this.grid[0].length; x++ )
         {
            Box box1, box2;

            box1 = this.grid[y][x];
            box2 = null;

            /*
             * Top...
             */
            if( !box1.isTop() )
            {
               if( y > 0 )
                  box2 = this.grid[y - 1][x];

               // The Segment works out its flag here from the current side counts, so the list
               // reflects the board at the time of this call.
               ret.add( new Segment( box1, box2, Grid.TOP ) );
            }

            /*
             * Left...
             */
            if( !box1.isLeft() )
            {
               box2 = null;
               if( x > 0 )
                  box2 = this.grid[y][x - 1];

               ret.add( new Segment( box1, box2, Grid.LEFT ) );
            }

            /*
             * Bottom...
             */
            if( !box1.isBottom() )
            {
               box2 = null;
               if( y < this.grid.length - 1 )
                  box2 = this.grid[y + 1][x];

               ret.add( new Segment( box1, box2, Grid.BOTTOM ) );
            }

            /*
             * Right.
             */
            if( !box1.isRight() )
            {
               box2 = null;
               if( x < this.grid[y].length - 1 )
                  box2 = this.grid[y][x + 1];

               ret.add( new Segment( box1, box2, Grid.RIGHT ) );
            }
         }
      }

      return ret;
   }

   /**
    * Sets a side. The pSide parameter will determine which side of
    * the box in the pX, pY to set.
    * @return true if the side was not set before
    */
   public boolean set( int pX, int pY, int pSide, Color pColor )
   {
      // Cleared first so a blue move, or a call that sets nothing, leaves no highlight.
      this.lastSeg = null;

      Segment tempSeg = null;

      boolean turn = false;

      // At most one branch matches, since pSide equals one constant; an already set side or an
      // unknown pSide falls through and returns false.
      if( pSide == Grid.LEFT && !this.grid[pY][pX].isLeft() )
      {
         this.grid[pY][pX].setLeft( pColor );
         // box2 is null here because draw reads only box1 and the side.
         tempSeg = new Segment( this.grid[pY][pX], null, Grid.LEFT );

         // The neighbour's matching side is set too, so both boxes count the edge and either may
         // be completed by this move.
         if( pX > 0 )
            this.grid[pY][pX - 1].setRight( pColor );

         turn = true;
      }

      if( pSide == Grid.RIGHT && !this.grid[pY][pX].isRight() )
      {
         this.grid[pY][pX].setRight( pColor );
         tempSeg = new Segment( this.grid[pY][pX], null, Grid.RIGHT );

         if( pX < this.grid[pY].length - 1 )
            this.grid[pY][pX + 1].setLeft( pColor );

         turn = true;
      }

      if( pSide == Grid.TOP && !this.grid[pY][pX].isTop() )
      {
         this.grid[pY][pX].setTop( pColor );
         tempSeg = new Segment( this.grid[pY][pX], null, Grid.TOP );

         if( pY > 0 )
            this.grid[pY - 1][pX].setBottom( pColor );

         turn = true;
      }

      if( pSide == Grid.BOTTOM && !this.grid[pY][pX].isBottom() )
      {
         this.grid[pY][pX].setBottom( pColor );
         tempSeg = new Segment( this.grid[pY][pX], null, Grid.BOTTOM );

         if( pY < this.grid.length - 1 )
            this.grid[pY + 1][pX].setTop( pColor );

         turn = true;
      }

      // Reference comparison with Color.RED decides whether the move is highlighted.
      if( pColor == Color.RED )
         this.lastSeg = tempSeg;

      return turn;
   }

   /**
    * returns all boxes that have pCount sides set.
    */
   public ArrayList<Box> getSides( int pCount )
   {
      ArrayList<Box> ret = new ArrayList<Box>();

      // For example, getSides(3) returns boxes one side away from completion.
      for( Box[] row : this.grid )
      {
         for( Box box : row )
         {
            if( box.getSideCount() == pCount )
            {
               ret.add( box );
            }
         }
      }

      return ret;
   }

   /**
    * returns the box filled count
    */
   public int getFillCount()
   {
      // Counts boxes that have an owner, whichever colour.
      int filled = 0;

      for( int y = 0; y < this.grid.length; y++ )
      {
         for( int x = 0; x < this.grid[0].length; x++ )
         {
            Box box = this.grid[y][x];

            Color c = box.getOwnedBy();

            if( c != null )
            {
               filled++;
            }
         }
      }

      return filled;
   }

}
