package com.valsavo.dots.model;

import com.valsavo.dots.MainPanel;

import java.awt.Color;

/**
 * <PRE>
 * Used to hold the box-logic of the dot game.
 * Boxes can have four sides (top/bottom/left/right), which can be filled.
 * When a box is determined, its "ownedBy" color will be set.
 * </PRE>
 * 
 */
public class Box
{
   /**
    * Side flags stay package-visible so Grid can read them directly; outside code uses the
    * getters.
    */
   boolean top = false;
   boolean left = false;
   boolean bottom = false;
   boolean right = false;
   int sideCount = 0;
   Color ownedBy = null;
   private int x;
   private int y;

   /**
    * Create a new Box object
    */
   public Box( int pX, int pY )
   {
      this.x = pX;
      this.y = pY;
   }

   /**
    * Create a new Box object with a copy of another box object.
    */
   public Box( Box pOther )
   {
      // Copies every field, so side flags changed on the copy never reach the source box.
      this.top = pOther.top;
      this.left = pOther.left;
      this.bottom = pOther.bottom;
      this.right = pOther.right;

      this.sideCount = pOther.sideCount;

      this.ownedBy = pOther.ownedBy;
      this.x = pOther.x;
      this.y = pOther.y;
   }

   /**
    * Will add up the sides. If four sides are present, this Box will set it's
    * ownedBy property.  
    */
   private void count( Color pColor )
   {
      // Recounted from the four flags rather than incremented, so setting the same side twice
      // never pushes the count past 4.
      this.sideCount = 0;
      this.sideCount += this.top ? 1 : 0;
      this.sideCount += this.left ? 1 : 0;
      this.sideCount += this.bottom ? 1 : 0;
      this.sideCount += this.right ? 1 : 0;

      // The owner is the color of the move that adds the fourth side. The shared flag is only ever
      // set to true here, never cleared.
      if( this.sideCount == 4 )
      {
         this.ownedBy = pColor;
         MainPanel.boxFilled = true;
      }
   }

   public boolean isTop()
   {
      return top;
   }

   public boolean isLeft()
   {
      return left;
   }

   public boolean isBottom()
   {
      return bottom;
   }

   public boolean isRight()
   {
      return right;
   }

   public int getSideCount()
   {
      return sideCount;
   }

   public Color getOwnedBy()
   {
      return ownedBy;
   }

   public int getX()
   {
      return this.x;
   }

   public int getY()
   {
      return this.y;
   }

   /**
    * Package-private: Grid.set calls these and mirrors each side onto the neighbouring box.
    */
   void setTop( Color pColor )
   {
      this.top = true;
      this.count( pColor );
   }

   void setLeft( Color pColor )
   {
      this.left = true;
      this.count( pColor );
   }

   void setBottom( Color pColor )
   {
      this.bottom = true;
      this.count( pColor );
   }

   void setRight( Color pColor )
   {
      this.right = true;
      this.count( pColor );
   }

   public void setOwnedBy( Color ownedBy )
   {
      this.ownedBy = ownedBy;
   }

}
