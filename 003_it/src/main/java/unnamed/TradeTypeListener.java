/*
 * Calls updateRepoFields for every inserted row. It also calls it on updates whose column gives
 * the cell text "TradeType" at row 0, so each row's repo editors follow its trade type.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TradeTypeListener implements TableModelListener
{
	final SplitTable table;
	final TextFieldCellEditor rateEditor;
	final DatePickerCellEditor dateEditor;
	final PositionTablePanel outer;
	
	TradeTypeListener(PositionTablePanel positionDeltaTablePanel, SplitTable table, TextFieldCellEditor rateCellEditor, DatePickerCellEditor dateCellEditor)
	{
	    this.outer = positionDeltaTablePanel;
	    this.table = table;
	    this.rateEditor = rateCellEditor;
	    this.dateEditor = dateCellEditor;
	}

	@Override
	public void tableChanged(TableModelEvent event)
	{
		// Events with a first or last row of -1, such as header-row structure changes, are
		// ignored.
		if(-1 == event.getLastRow() || -1 == event.getFirstRow()){
			return;
		}
		KeyedTableModel model = (KeyedTableModel)event.getSource();
		// The listener detaches itself while it works, so model changes made during
		// updateRepoFields do not call it again; it reattaches at the end.
		model.removeTableModelListener(this);
		if(event.getType() == TableModelEvent.UPDATE)
		{
			int column = event.getColumn();
			if("TradeType".equals(table.getCellText(0,column)))
			{
			    outer.updateRepoFields(event, table, rateEditor, dateEditor);
			}
		}
		else if(event.getType() == TableModelEvent.INSERT)
		{
		    outer.updateRepoFields(event, table, rateEditor, dateEditor);
		}
		model.addTableModelListener(this);
	}
}
