/*
 * Mouse listener for a GTable that remembers the pressed cell and refreshes the viewer on a left
 * double-click. On the popup gesture it selects the pressed cell if needed and passes the click
 * point to the viewer.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class TablePopupListener extends MouseAdapter
{
	private int pressedRow, pressedColumn;
	private TableEventListener viewer;
	
	public TablePopupListener(TableEventListener a_viewer)
	{
		viewer = a_viewer;
	}
	
	public void destroy()
	{
		viewer = null;
	}
	
	public void mouseClicked(MouseEvent e)
	{
		if(SwingUtilities.isLeftMouseButton(e))
		{
			if (e.getClickCount() == 2)
			{
				onDoubleClick();
				return;
			}
		}
		
		// The popup trigger is checked on press, release and click because platforms differ in
		// which mouse event carries it.
		if (e.isPopupTrigger())
		{
			showPopup(e);
		}
	}
	
	public void mousePressed(MouseEvent e)
	{
		// The source is cast to GTable, so this listener works only on GTable components.
		GTable source = ((GTable) e.getSource());
		pressedRow = source.rowAtPoint(e.getPoint());
		pressedColumn = source.columnAtPoint(e.getPoint());
		
		if (e.isPopupTrigger())
		{
			showPopup(e);
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			showPopup(e);
		}
	}
	
	private void onDoubleClick()
	{
		if (viewer == null)
			return;
		
		viewer.onRefresh();
	}
	
	private void showPopup(MouseEvent e)
	{
		if (viewer == null)
			return;
		
		GTable source = ((GTable)e.getSource());
		// An already selected pressed cell keeps the current selection; otherwise the selection
		// becomes just that row and column.
		if (!source.isCellSelected(pressedRow, pressedColumn))
		{
			source.getSelectionModel().setSelectionInterval(pressedRow, pressedRow);
			source.getColumnModel().getSelectionModel().setSelectionInterval(pressedColumn, pressedColumn);
		}

		viewer.onCellChanged(source, e.getX(), e.getY());
	}
}
