/*
 * Dialog that hosts a PositionRectifyDialog panel, built in the constructor only if the base class
 * has not already set one. It forwards row loading and per-row results to that panel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class PositionsSelectionDialog extends BaseDialog {
   public PositionsSelectionDialog(Frame owner, String title, boolean modal, ToolWindow tool) {
      super(owner, title, modal);
      if (this.multipleSelectionDialogPanel == null) {
         this.multipleSelectionDialogPanel = new PositionRectifyDialog(tool, this);
      }

      this.getContentPane().add(this.multipleSelectionDialogPanel);
      this.pack();
   }

   public void showItems(List rows) {
      // This fixed 1200 by 400 size replaces the packed size before the rows are loaded.
      this.setSize(new Dimension(1200, 400));
      ((PositionRectifyDialog)this.multipleSelectionDialogPanel).loadRows(rows);
   }

   public void setRowState(boolean ok, String message, int row) {
      this.multipleSelectionDialogPanel.addResult(ok, message, row);
   }

   /**
    * The lastResult flag moves to the first position, as the panel's addResult expects.
    */
   public void setRowStateFlagged(boolean ok, String message, int row, boolean lastResult) {
      this.multipleSelectionDialogPanel.addResult(lastResult, ok, message, row);
   }
}
