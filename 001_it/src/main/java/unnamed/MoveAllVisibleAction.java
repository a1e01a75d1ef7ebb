/*
 * Moves the hidden model's items into the visible model after the visible selection and makes them
 * the only visible selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveAllVisibleAction implements ActionListener {
    final TransferListPanel this$0;

    MoveAllVisibleAction(TransferListPanel transferlistpanel) {
        this.this$0 = transferlistpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        int i = this.this$0.visibleList.getSelectedIndex() + 1;
        // Hidden size before the transfer is taken as the number of arriving items: with no
        // visible selection i is 0, and 3 items select rows 0 to 2.
        int n = this.this$0.hiddenListModel.getSize();
        this.this$0.transferItems(
            this.this$0.hiddenListModel,
            this.this$0.visibleListModel,
            -2,
            i);
        this.this$0.visibleList.clearSelection();
        this.this$0.visibleList.addSelectionInterval(
            i,
            i + n - 1);
    }
}
