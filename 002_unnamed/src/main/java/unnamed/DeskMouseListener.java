package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The desk buttons' right-click: the desk at (row, col) becomes the one to rename, and its popup
 * (Rename) opens on the button.
 */
class DeskMouseListener extends MouseAdapter {
    final DeskManager deskManager;
    final int row;
    final int col;

    DeskMouseListener(DeskManager deskManager, int row, int col) {
        this.deskManager = deskManager;
        this.row = row;
        this.col = col;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            deskManager.selectedButton = deskManager.buttonArray[row][col];
            deskManager.result = deskManager.selectedButton.getText();
            deskManager.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            deskManager.actualOpenPopup = deskManager.popupMenu;
        }
    }
}
