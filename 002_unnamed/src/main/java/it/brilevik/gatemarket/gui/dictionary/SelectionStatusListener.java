/*
 * Selection listener that writes the number of selected rows into the dialog's status label,
 * counting them with the inherited countSelected between min and max. It clears the label when
 * nothing is selected.
 */
package it.brilevik.gatemarket.gui.dictionary;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import unnamed.Messages2;

/*
 * Listener responsabile dell'impostazione della label di stato.
 */
class SelectionStatusListener extends SelectionCountListener {
    SelectionStatusListener(DictionaryDialog dialog) {
        super(dialog);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        int minSelectedIndex = lsm.getMinSelectionIndex();
        int maxSelectedIndex = lsm.getMaxSelectionIndex();

        // An empty selection gives min and max of -1, so the count is 0 and the label is cleared.
        // Rows 1, 3 and 4 give a count of 3, shown after the translated SELECTED_ROW text.
        int count = countSelected(minSelectedIndex, maxSelectedIndex, lsm);
        if (count > 0) {
            dialog.labelStatusBar.setText(Messages2.translate("SELECTED_ROW") + " " + count);
        } else {
            dialog.labelStatusBar.setText("");
        }
    } // valueChanged()
} // SelectionStatusListener
