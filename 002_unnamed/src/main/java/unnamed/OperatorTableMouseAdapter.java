package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>Title: OperatorPanel</p>
 * <p>Description: listener per la table degli operatori. Cattura gli eventi legati alla comparsa del POPUP-MENU
 * e apre il menu popup nella posizione corretta </p>
 */
class OperatorTableMouseAdapter extends MouseAdapter
{
    /**
     * Popup trigger differs by platform (pressed or released), so all three events check it.
     */
    final OperatorPanel panel;

    OperatorTableMouseAdapter(OperatorPanel panel)
    {
        this.panel = panel;
    }

    public void mouseReleased(MouseEvent e)
    {
        if(e.isPopupTrigger())
            this.showPopup(e);
    }

    public void mouseClicked(MouseEvent e)
    {
        if(e.isPopupTrigger())
            this.showPopup(e);
    }

    public void mousePressed(MouseEvent e)
    {
        if(e.isPopupTrigger())
            this.showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
        // Selects the row under the cursor so modify and remove act on it. Outside any row
        // (rowAtPoint gives -1) no menu opens.
        int row = this.panel.table.rowAtPoint(e.getPoint());
        if(row < 0)
            return;
        this.panel.table.setRowSelectionInterval(row,row);
        this.panel.operatorPopup.show(e.getComponent(),
                                      e.getX(),
                                      e.getY());

    }
}
