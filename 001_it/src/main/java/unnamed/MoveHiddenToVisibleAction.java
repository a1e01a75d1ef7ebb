/*
 * Moves the selected hidden items into the visible list and selects them there.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveHiddenToVisibleAction implements ActionListener {
    final TransferListPanel this$0;

    MoveHiddenToVisibleAction(TransferListPanel transferlistpanel) {
        this.this$0 = transferlistpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        int i = this.this$0.visibleList.getSelectedIndex() + 1;
        int ai[] = this.this$0.hiddenList.getSelectedIndices();
        int j = 0;
        int k = 0;
        // Runs from the highest selected index down, so k ends as the lowest: hidden rows 1 and 4
        // with visible row 2 selected give i 3, visible rows 3 to 4 selected, and hidden row 1
        // reselected, or the last row if fewer remain.
        for (int l = ai.length - 1; l >= 0; l--) {
            k = ai[l];
            this.this$0.transferItems(
                this.this$0.hiddenListModel,
                this.this$0.visibleListModel,
                k,
                i);
            j++;
        }

        this.this$0.visibleList.clearSelection();
        this.this$0.visibleList.addSelectionInterval(i, i + j - 1);
        int i1 = this.this$0.hiddenListModel.getSize() - 1;
        k = k <= i1 ? k : i1;
        this.this$0.hiddenList.addSelectionInterval(k, k);
    }
}
