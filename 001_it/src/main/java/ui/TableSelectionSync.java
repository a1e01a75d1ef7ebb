/*
 * Keeps selections in two tables mutually exclusive: a final selection change in the spinner
 * panel's table clears the meta UI table's selection, and the reverse. One instance listens to
 * both selection models.
 */
package ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionSync implements ListSelectionListener {
    TableSelectionSync(SpinnerInstancePanel crossOwner) {
        super();
        this.crossOwner=crossOwner;
        this.handlingChange=false;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Events still in progress are ignored; only the final change of a selection gesture is
        // handled.
        if(event.getValueIsAdjusting()) return;
        // Clearing the other table's selection fires this same listener again. The flag makes that
        // nested call return at once instead of clearing back.
        if(handlingChange) return;
        handlingChange=true;
        if(event.getSource().equals(crossOwner.instanceTable.getSelectionModel())) {
            crossOwner.metaTypeUI.getMetaUI().getTable().getSelectionModel().clearSelection();
        } else if(event.getSource().equals(crossOwner.metaTypeUI.getMetaUI().getTable().getSelectionModel())) {
            crossOwner.instanceTable.getSelectionModel().clearSelection();
        }
        // The flag is reset without a finally block, so if clearSelection throws, the flag stays
        // set and later events are ignored.
        handlingChange=false;
    }

    boolean handlingChange;
    final SpinnerInstancePanel crossOwner;
}
