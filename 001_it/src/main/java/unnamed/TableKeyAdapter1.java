/*
 * Key listener that forwards every key press, unchanged, to the point cell handler's
 * handleKeyPressed method. Its body matches TableKeyAdapter2.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableKeyAdapter1 extends KeyAdapter {
    final PointCellHandler tableHandler;

    TableKeyAdapter1(PointCellHandler pointCellHandler) {
        this.tableHandler = pointCellHandler;
    }

    @Override // java.awt.event.KeyAdapter, java.awt.event.KeyListener
    public void keyPressed(KeyEvent keyEvent) {
        this.tableHandler.handleKeyPressed(keyEvent);
    }
}
