/*
 * Computes staggered positions for a number of equal-size windows and reports each one through the
 * WindowPlacementListener. It works out how many windows fit diagonally in a column and how many
 * columns fit across the screen size read at construction. It then places the windows column by
 * column. When they exceed one screen's worth, it repeats the columns shifted right by
 * staggerStep.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/*
 * Tiles windows given the sequence and a size according to a stagger effect.
 */

public class WindowTiler {
   public static final int cellHeight=24;
   public static final int cellWidth=50;
   public static final int staggerStep=10;
   private Dimension screenSize;
   private WindowPlacementListener listener;
   
   public WindowTiler(WindowPlacementListener listener) {
      this.listener=listener;
      screenSize=Toolkit.getDefaultToolkit().getScreenSize();
   }
   
   public void tile(int totWindows, Component comp) {
      tileBySize(totWindows,comp.getSize());
   }
   
   public void tileBySize(int totWindows, Dimension size) {
      if (totWindows==0) return;
      
      // maxY
      int maxY=(screenSize.height-size.height)/cellHeight;
      if (maxY<=0) maxY=1;
      
      // columnWidth (how much X space one staggered column of maxY windows needs)
      int columnWidth=(cellHeight*(maxY-1))+size.width;
      
      // maxX
      int maxX=(screenSize.width-columnWidth)/cellWidth;
      if (maxX<=0) maxX=1;
      

      // Example on a 1280x1024 screen with 400x300 windows: maxY=724/24=30,
      // columnWidth=24*29+400=1096 and maxX=184/50=3. After these margins maxY=28 and maxX=2, so
      // 56 windows fit per screen.
      if (maxY>3) maxY=maxY-2;
      else if (maxY>2) maxY--;
      else if (maxY>1) maxY--;
      
      if (maxX>1) maxX--;
      
      int maxInScreen=maxX*maxY;
      
      // Ceiling division: 10 windows with maxY=28 need one column, while 60 need three, which is
      // capped to maxX and switches to repeated passes.
      int columns=(totWindows-1)/maxY+1;
      boolean multiScreen=false;
      if (columns>maxX) {
         columns=maxX;
         multiScreen=true;
      }
      
      System.out.println("tot="+totWindows+" maxY="+maxY+" maxX="+maxX+" maxInScreen="+maxInScreen+
            " multiscreen="+multiScreen);

      
      // POSITION THE WINDOWS
      int located=0;
      int initialColumnX;
      int startupY;
      
      if (columns==1 && !multiScreen) {
         // single column
         initialColumnX=(screenSize.width-size.width-cellHeight*(totWindows-1))/2;
         if (initialColumnX<0) initialColumnX=0;         

         startupY=(screenSize.height-size.height-cellHeight*(totWindows-1))/2;
         if (startupY<0) startupY=0;
      
         located=placeRow(maxY,totWindows,located,initialColumnX,startupY);
      } else {
         // multi column
         initialColumnX=(screenSize.width-columnWidth-(columns-1)*cellWidth)/2;
         if (initialColumnX<0) initialColumnX=0;
      
         startupY=(screenSize.height-size.height-cellHeight*(maxY-1))/2;
         if (startupY<0) startupY=0;

         
         int staggerOffsetX=0;
         while (located<totWindows) {
            int offsetX=0;
            for (int c=0; c<columns && located<totWindows; c++) {
               located=placeRow(maxY,totWindows,located,initialColumnX+staggerOffsetX+offsetX,startupY);
               offsetX+=cellWidth;
            }
            // Each full pass restarts at startupY, so later passes overlap earlier ones, offset 10
            // pixels to the right.
            staggerOffsetX+=staggerStep;
         }
      }
      
      System.out.println("located="+located);
   }
   
   
   private int placeRow(int maxY, int total, int located, int x, int y) {
      // Each window in a column moves down and right by cellHeight, with the same step on both
      // axes.
      for (int r=0; r<maxY && located<total; r++,located++)
         notifyPlaced(located,x+r*cellHeight, y+r*cellHeight);
      
      return located;
   }


   private void notifyPlaced(int located, int x, int y) {
      if (listener!=null) {
         listener.placeWindow(located,x,y);
      }
   }

}
