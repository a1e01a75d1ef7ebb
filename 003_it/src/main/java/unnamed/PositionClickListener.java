/*
 * Reports a double click on the table to the panel's listener: clicks are ignored while the panel
 * is disabled, the selected view row is mapped to a model row, and that row goes to
 * positionSelected when a listener is set and the row is not -1.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PositionClickListener extends MouseAdapter {

	final AbstractTablePanel panel;

	PositionClickListener(AbstractTablePanel abstractTablePanel) {
		panel = abstractTablePanel;
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		if(!panel.isEnabled())
			return;
		if(me.getClickCount() == 2) {
			final GTable table = (GTable) me.getSource();
			int row = table.getSelectedRow();
			row = table.getRowController().toModelRow(row);
			KeyedTableModel kModel = (KeyedTableModel)table.getModel(); 
			if(panel.positionListener != null && row != -1) {
				panel.positionListener.positionSelected(kModel.getRow(row));
			}

		}
	}

}
