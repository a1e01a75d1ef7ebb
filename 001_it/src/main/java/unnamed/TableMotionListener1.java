/*
 * Mouse motion listener that forwards moves and drags to the point cell handler, always naming the
 * handler table's fixed table as the table concerned. TableMotionListener2 does the same for the
 * scrollable table.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class TableMotionListener1 implements MouseMotionListener {
    final PointCellHandler tableHandler;

    TableMotionListener1(PointCellHandler pointCellHandler) {
        this.tableHandler = pointCellHandler;
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseMoved(MouseEvent mouseEvent) {
        this.tableHandler.handleMouseMoved(mouseEvent, this.tableHandler.table.getFixedTable());
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseDragged(MouseEvent mouseEvent) {
        this.tableHandler.handleMouseDragged(mouseEvent, this.tableHandler.table.getFixedTable());
    }
}
