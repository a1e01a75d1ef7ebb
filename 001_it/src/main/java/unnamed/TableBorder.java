/*
 * Titled border that repaints its owning panel whenever the title is set, so the new text is
 * drawn.
 */
package unnamed;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class TableBorder extends TitledBorder {

   final TablePanel3 panel;

   TableBorder(final TablePanel3 panel, Border border, String title) {
      super(border, title);
      this.panel = panel;
   }

   public void setTitle(String title) {
      super.setTitle(title);
      panel.repaint();
   }

}
