/*
 * Relays each tree table selection change to the panel's RowHeaderListModel as a contents-changed
 * event over the event's first-to-last index range, so the header redraws those rows.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionForwarder implements ListSelectionListener {
    final TreeTablePanel this$0;

    ListSelectionForwarder(TreeTablePanel treetablepanel) {
        this.this$0 = treetablepanel;
    }

    public void valueChanged(ListSelectionEvent listselectionevent) {
        ((RowHeaderListModel) this.this$0.getModel()).fireContentsChanged(
            this.this$0,
            listselectionevent.getFirstIndex(),
            listselectionevent.getLastIndex());
    }
}
