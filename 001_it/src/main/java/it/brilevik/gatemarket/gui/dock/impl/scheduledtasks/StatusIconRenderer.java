/*
 * Table cell renderer that shows a value as text. In the column whose model name is
 * PositionData.STATUS_COLUMN, it also adds the icon that PositionData gives for the row's "Status"
 * value.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;

import javax.swing.JLabel;

public class StatusIconRenderer 
extends BaseCellRenderer
{

	public StatusIconRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(Object object, boolean isSelected, boolean hasFocus, int iRow, int iColumn, GTable table) {
	
		// Non-string values become their toString text before the base renderer sees them.
		if( object!=null && !(object instanceof String) ){
			object = object.toString();
		}
	
		JLabel component;
		component = (JLabel) super.getTableCellRendererComponent(object, isSelected, hasFocus, iRow, iColumn, table);
	
		setStatusIcon(iColumn, component, iRow, table);
	
		return component;
	}

	private void setStatusIcon(int iColumn, JLabel component, int iRow, GTable table) {
	
		KeyedTableModel ktm = (KeyedTableModel) table.getModel(); 
		
		String name = ktm.getColumnName(table.convertColumnIndexToModel(iColumn));
		
		// Every other column gets its icon cleared.
		if(!name.equals(PositionData.STATUS_COLUMN)) {
			component.setIcon(null);
		} else {
			iRow = table.getRowController().toModelRow(iRow);
	
			// When the view row has no model row, the method returns and leaves the icon as it
			// was.
			if( iRow==-1)
				return;
	
			String id = (String) ktm.getRowKey(iRow);
	
			// The status is read by row key from the "Status" column; a null status gives no icon.
			String status = (String) ktm.getValueAt(id,"Status");
			
			if(status==null){
				component.setIcon(null);
			} else {				
				component.setIcon( PositionData.getIcon(status));
			}
			
		}
	}

}
