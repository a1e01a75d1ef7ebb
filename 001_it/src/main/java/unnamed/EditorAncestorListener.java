package unnamed;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** Keeps the orders-per-second popup under its cell while the table moves. */
class EditorAncestorListener implements AncestorListener {

    final OrdersPerSecondCellEditor editor;

    EditorAncestorListener(OrdersPerSecondCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        editor.positionEditor();
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
        editor.positionEditor();
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
    }
}
