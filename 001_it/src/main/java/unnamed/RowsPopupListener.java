package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a pricing table's popup on the platform's popup click, its entries enabled for the rows
 * selected and any editing closed first.
 */
public abstract class RowsPopupListener extends MouseAdapter {
    final EditableToolHost host;

    protected RowsPopupListener(EditableToolHost host) {
        this.host = host;
    }

    /** The popup, read when shown (the frame makes it after its listeners). */
    protected abstract JPopupMenu popup();

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            host.closeEditors();
            host.chkPopupEnablings();
            popup().show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
