/*
 * Answers any action on the transfer list panel by calling its moveSelectedItems with -1, ignoring
 * the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSelectionAction implements ActionListener {
    final TransferListPanel this$0;

    ResetSelectionAction(TransferListPanel transferlistpanel) {
        this.this$0 = transferlistpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        this.this$0.moveSelectedItems(-1);
    }
}
