/*
 * Mouse listener that sets the SplitTable's dragging flag on press and keeps the table's
 * propertyHandler registered only while a button is held. It adds the handler on press and removes
 * it on release, and a double click clears the dragging flag again.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DraggingMouseAdapter extends MouseAdapter {
    final SplitTable splitTable;

    DraggingMouseAdapter(SplitTable aSplitTable) {
        super();
        this.splitTable = aSplitTable;
    }

    @Override
	public void mouseEntered(MouseEvent e) {
        super.mouseEntered(e);
    }

    @Override
	public void mousePressed(MouseEvent e) {
        splitTable.dragging = true;
        splitTable.addPropertyChangeListener(splitTable.propertyHandler);
    }
    @Override
	public void mouseClicked(MouseEvent e) {
        // The press that begins a double click has already set dragging to true, so the second
        // click turns it back off.
        if( e.getClickCount()==2 )
            splitTable.dragging = false  ;
        super.mouseClicked(e);
    }
    @Override
	public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
    }

    @Override
	public void mouseReleased(MouseEvent e) {
         splitTable.removePropertyChangeListener(splitTable.propertyHandler);
    }
}
