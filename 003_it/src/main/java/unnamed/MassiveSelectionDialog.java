/*
 * Dialog that hosts a ReceiverSelectionPanel, built in the constructor only if the base class has
 * not already set one. It forwards row loading and per-row results to that panel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class MassiveSelectionDialog extends BaseDialog {
   public MassiveSelectionDialog(Frame owner, String title, boolean modal, ToolWindow tool) {
      super(owner, title, modal);
      if (this.multipleSelectionDialogPanel == null) {
         this.multipleSelectionDialogPanel = new ReceiverSelectionPanel(tool, this);
      }

      this.getContentPane().add(this.multipleSelectionDialogPanel);
      this.pack();
   }

   public void showItemsFor(List rows, String value) {
      // This fixed 1200 by 400 size replaces the packed size before the rows are loaded.
      this.setSize(new Dimension(1200, 400));
      ((ReceiverSelectionPanel)this.multipleSelectionDialogPanel).loadSelectedRows(rows, value);
   }

   public void setRowState(boolean ok, String message, int row) {
      this.multipleSelectionDialogPanel.addResult(ok, message, row);
   }

   /**
    * The base panel's addResult takes the lastResult flag first, so the arguments are reordered
    * here.
    */
   public void setRowStateFlagged(boolean ok, String message, int row, boolean lastResult) {
      this.multipleSelectionDialogPanel.addResult(lastResult, ok, message, row);
   }
}
