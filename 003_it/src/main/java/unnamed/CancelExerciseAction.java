/*
 * Starts cancellation of early-exercise requests from the tab's delete menu item. It copies each
 * selected table row into a new map and creates one cancel dialog on first use, which the owning
 * tab keeps and reuses. It then hands the dialog the copies, centres it over the tool frame and
 * shows it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CancelExerciseAction implements ActionListener {

  final ExerciseTab owner;

  CancelExerciseAction(final ExerciseTab owner_) {

    owner = owner_;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    int[] selectedRec = owner.myGTable.getSelectedRows();

    List ar = new ArrayList();

    for (int i = 0; i < selectedRec.length; i++) {
      ar.add(i, Integer.valueOf(owner.myGTable.getRowController().toModelRow(
          selectedRec[i])));
      owner.myGTable.addRowSelectionInterval(selectedRec[i], selectedRec[i]);
    }

    KeyedTableModel ktm = (KeyedTableModel) owner.myGTable.getModel();

    List recList = new ArrayList();
    for (int i = 0; i < selectedRec.length; i++) {
      // Each selected view index is mapped through the row controller to the model row index that
      // getRow expects.
      Map row = ktm.getRow(owner.myGTable.getRowController().toModelRow(
          selectedRec[i]));

      // A fresh HashMap per row means that later adding or replacing keys in the map returned by
      // getRow does not change what the dialog holds. The values themselves are shared, not
      // copied.
      Map clone = new HashMap();
      clone.putAll(row);
      recList.add(clone);
    }

    // The dialog is built only on the first request and then stored on the tab, so its title,
    // modality and context are fixed from then on. The third argument sets it modal.
    if (owner.cancelExerciseDialog == null) {
      owner.cancelExerciseDialog = new CancelExerciseDialog(owner
          .getToolFrame().getFrame(),

          ResourceBundleRegistry.getString(owner.getToolFrame().getContext().getToolUnit()
              .getToolId(), "CANCEL_EARLY_EXERCISE_REQUEST"), true,  owner.getToolFrame().getContext());
    }

    // Rows are handed over before setVisible, because showing a modal dialog blocks until it is
    // closed.
    owner.cancelExerciseDialog.showRequests(recList);
    owner.cancelExerciseDialog.setLocationRelativeTo(owner.getToolFrame()
        .getFrame());
    owner.cancelExerciseDialog.setVisible(true);
  }
}
