package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * The price table of an OrderLadderPopup: the row under the mouse is selected as the mouse moves
 * over it, so the price about to be clicked stands out.
 */
class HoverSelectTable extends ConfigurableTable {

    HoverSelectTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
        super(model, containerSettings, textSettings);
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            int row = rowAtPoint(e.getPoint());
            if (row != -1) {
                setRowSelectionInterval(row, row);
            }
        }
        super.processMouseMotionEvent(e);
    }
}
