/*
 * Extends BaseComboBox into a combo box that draws its entries with SelectionComboRenderer and
 * acts as its own table cell editor: editing starts by selecting the cell value, and the edited
 * value is the current selection.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

public class SelectionComboBox extends BaseComboBox {

	public SelectionComboBox(Object model) {
		super(model);	
		this.setRenderer(new SelectionComboRenderer(this));
		
	}

    public Object getCellEditorValue() {
    	return this.getSelectedItem();
    }

	public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected,int row,int column) {
	 // A null cell value keeps whatever selection the combo already had.
	 if ( value != null )
		setSelectedItem(value);
		return this;
	}
}
