/*
 * Viewport holding its owning panel; setViewPosition passes the point to JViewport unchanged.
 */
package unnamed;

import java.awt.Point;

import javax.swing.JViewport;

class TableViewport extends JViewport {

   final TablePanel3 panel;

   TableViewport(final TablePanel3 panel) {

      this.panel = panel;
   }

   public void setViewPosition(Point p) {
      super.setViewPosition(p);
   }

}
