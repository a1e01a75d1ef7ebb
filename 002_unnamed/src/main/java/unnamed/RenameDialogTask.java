/*
 * Runs the desk rename prompt: an input dialog pre-filled with the current name, whose answer
 * becomes the text of the selected desk button.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

class RenameDialogTask implements Runnable {
  final RenameListener renameListener;

  RenameDialogTask(RenameListener renamelistener) {
    renameListener = renamelistener;
  }

  public void run() {
    // Message type 3 and option type 2 are JOptionPane's QUESTION_MESSAGE and OK_CANCEL_OPTION.
    JOptionPane joptionpane = new JOptionPane(Messages2.translate("DESK_RENAME_MESSAGE") + " " + renameListener.deskManager.result, 3, 2, null, null, null);
    joptionpane.setWantsInput(true);
    joptionpane.setSelectionValues(null);
    joptionpane.setInitialSelectionValue(renameListener.deskManager.result);
    JDialog dialog = joptionpane.createDialog(renameListener.deskManager.owner, UIManager.getString("OptionPane.inputDialogTitle"));
    joptionpane.selectInitialValue();
    dialog.setVisible(true);
    dialog.dispose();
    String result = (String)joptionpane.getInputValue();
    // If the dialog closes without an input being committed, the input value stays uninitialized
    // and the current name is reused instead.
    if(result == JOptionPane.UNINITIALIZED_VALUE)
      result = renameListener.deskManager.result;
    renameListener.deskManager.selectedButton.setText(result);
    // The explorer table is refreshed only while the explorer window is visible.
    if(renameListener.deskManager.explorer.isVisible())
      renameListener.deskManager.explorerTableModel.refreshCurrentDesk();
  }
}
