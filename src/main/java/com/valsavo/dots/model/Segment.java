/*
 * Describes one undrawn edge as box1 plus a side, with the neighbour across it as box2 or null.
 * set passes box1's coordinates and the side to Grid.set.
 */
package com.valsavo.dots.model;

import java.awt.Color;

public class Segment
{
   Box box1, box2;
   int side;
   boolean safe = true;

   /**
    * Create a new Segment object
    */
   public Segment( Box pBox1, Box pBox2, int pSide )
   {
      this.box1 = pBox1;
      this.box2 = pBox2;
      this.side = pSide;

      // False when either box already has two sides, since drawing this edge gives it a third.
      if( this.box1.getSideCount() == 2 || ( this.box2 != null && this.box2.getSideCount() == 2 ) )
      {
         this.safe = false;
      }
   }

   /**
    * Sets this segment in the grid
    */
   public void set( Grid grid, Color c )
   {
      grid.set( this.box1.getX(), this.box1.getY(), this.side, c );
   }

   public boolean isSafe()
   {
      return safe;
   }
}
