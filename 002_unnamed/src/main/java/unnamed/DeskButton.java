/*
 * Toggle button whose icons are scaled to 24 by 24 and whose text doubles as its tooltip; when
 * marked it paints a small filled triangle near its right edge.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

class DeskButton extends JToggleButton {

   private boolean marked = false;
   final DeskManager deskManager;

   public DeskButton(DeskManager deskManager2) {
	super();
	deskManager=deskManager2;
}

   public void setIcon(Icon defaultIcon) {
      super.setIcon(Constants.scaleIcon((ImageIcon)defaultIcon, 24, 24));
   }

   public void setText(String text) {
      super.setText(text);
      setToolTipText(text);
   }

   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (marked) {
         Dimension size = getPreferredSize();
         // The preferred size is cut into 40 columns and 10 rows. For 80 by 30, px is 2 and py is
         // 3, giving points (72,15), (80,15) and (76,24).
         int px = (int)(size.getWidth() / 40);
         int py = (int)(size.getHeight() / 10);
         int px1 = 36 * px;
         int px2 = 40 * px;
         int px3 = 38 * px;
         int py1 = 5 * py;
         int py2 = 8 * py;
         int[] px_ = {px1, px2, px3};
         int[] py_ = {py1, py1, py2};
         g.fillPolygon(px_, py_, 3);
      }
   }

   /**
    * Only sets the flag, so the triangle changes on the next paint.
    */
   public void setMarked(boolean m) {
      marked = m;
   }

}
