/*
 * Mouse motion listener that forwards moves and drags to the point cell handler, always naming the
 * handler table's scrollable table as the table concerned. TableMotionListener1 does the same for
 * the fixed table.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class TableMotionListener2 implements MouseMotionListener {
    final PointCellHandler tableHandler;

    TableMotionListener2(PointCellHandler pointCellHandler) {
        this.tableHandler = pointCellHandler;
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseMoved(MouseEvent mouseEvent) {
        this.tableHandler.handleMouseMoved(mouseEvent, this.tableHandler.table.getScrollableTable());
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseDragged(MouseEvent mouseEvent) {
        this.tableHandler.handleMouseDragged(mouseEvent, this.tableHandler.table.getScrollableTable());
    }
}
