/*
 * Moves items from the visible model into the hidden model after the hidden selection, then adds
 * the arrivals to the hidden selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveAllHiddenAction implements ActionListener {
    final TransferListPanel this$0;

    MoveAllHiddenAction(TransferListPanel transferlistpanel) {
        this.this$0 = transferlistpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        int i = this.this$0.hiddenList.getSelectedIndex() + 1;
        int j = this.this$0.hiddenListModel.getSize();
        this.this$0.transferItems(
            this.this$0.visibleListModel,
            this.this$0.hiddenListModel,
            -2,
            i);
        // The size growth counts the arrivals: with item 1 selected i is 2, and 3 items growing to
        // 7 selects rows 2 to 5.
        this.this$0.hiddenList.addSelectionInterval(
            i,
            i + this.this$0.hiddenListModel.getSize() - j - 1);
    }
}
