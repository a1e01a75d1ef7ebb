/*
 * Viewport that keeps its vertical position at 0, so a requested (120, 300) becomes (120, 0).
 */
package unnamed;

import java.awt.Point;

import javax.swing.JViewport;

class SideHeader extends JViewport {

   final TablePanel3 panel;

   SideHeader(final TablePanel3 panel) {
      this.panel = panel;
   }

   public void setViewPosition(Point p) {

      super.setViewPosition(new Point(p.x, 0));
   }

}
