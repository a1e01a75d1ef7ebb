/*
 * Opens the panel's portfolio popup over its table whenever a mouse event is the platform's popup
 * trigger, which Swing reports on press on some systems and on release on others, so press,
 * release and click all check it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter extends MouseAdapter
{

    final PortfolioPanel view;

    PopupMouseAdapter(PortfolioPanel panel)
    {
        view = panel;
    }

    @Override
    public void mouseReleased(MouseEvent event)
    {
        if(event.isPopupTrigger())
            showPopup(event);
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
        if(event.isPopupTrigger())
            showPopup(event);
    }

    @Override
    public void mousePressed(MouseEvent event)
    {
        if(event.isPopupTrigger())
            showPopup(event);
    }

    private void showPopup(MouseEvent event)
    {
        // rowAtPoint returns -1 below the last row, where no menu opens.
        int row = view.table.rowAtPoint(event.getPoint());
        if(row < 0)
            return;
        // The row under the pointer becomes the only selection before the menu shows.
        view.table.setRowSelectionInterval(row, row);
        view.portfolioPopup.show(event.getComponent(), event.getX(), event.getY());
    }

}
