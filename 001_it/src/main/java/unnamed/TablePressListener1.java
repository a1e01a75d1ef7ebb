/*
 * Mouse listener that forwards each press to the point cell handler together with the handler
 * table's scrollable table. Other mouse events fall to the adapter's empty defaults.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePressListener1 extends MouseAdapter {
    final PointCellHandler tableHandler;

    TablePressListener1(PointCellHandler pointCellHandler) {
        this.tableHandler = pointCellHandler;
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mousePressed(MouseEvent mouseEvent) {
        this.tableHandler.handleMousePressed(mouseEvent, this.tableHandler.table.getScrollableTable());
    }
}
