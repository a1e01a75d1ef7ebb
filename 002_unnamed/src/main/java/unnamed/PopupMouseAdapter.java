package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse event adapter for the trader group table.
 * Used to display the popup menu with two items - "Modify trader group" and "Remove trader group".
 * 
 * @see TraderGroupTablePanel#connPopup
 */
class PopupMouseAdapter extends MouseAdapter
{
	/**
	 * The popup trigger differs by platform, so press, release and click are all checked.
	 */
	final TraderGroupTablePanel tablePanel;

	PopupMouseAdapter(final TraderGroupTablePanel _tablePanel)
	{
		this.tablePanel = _tablePanel;
	}

	public void mouseReleased(final MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			showPopup(e);
		}
	}

	public void mouseClicked(final MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			showPopup(e);
		}
	}

	public void mousePressed(final MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			showPopup(e);
		}
	}

	private void showPopup(final MouseEvent e)
	{
		// The row under the pointer is selected first so the menu actions act on that row.
		final int row = tablePanel.traderGroupsTable.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		tablePanel.traderGroupsTable.setRowSelectionInterval(row, row);
		tablePanel.connPopup.show(e.getComponent(), e.getX(), e.getY());
	}
}
