package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboValue;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Table whose cells holding a combo value are edited through a combo box.
 *
 */ 
public class ComboCellTable extends GTable {

  /**
   * Constructor, builds a table.
   * 
   */ 
	public ComboCellTable(TableModel tm, ContainerSettings gui, TextSettings gm) {
		super(tm, gui, gm);
	}

	/**
   * Returns the editor for the model cell identified by row and column.
   * 
   * @param row		Row to display.
   * @param column 	Col to display.
   * @return Editor.
   */ 
	public TableCellEditor getCellEditor(int row, int column) {
		// A new combo editor is built on every call from the current ComboValue choices.
		Object cellVal = this.getValueAt(row, column);
		if(cellVal instanceof ComboValue) {
			return new ComboBoxCellEditor(new JComboBox(((ComboValue)cellVal).getData().toArray()));
		}
		return super.getCellEditor(row, column);
	}
	
	/**
	 * Only column 1, the operator column, can be edited. The market name column stays read-only.
	 */
	public boolean isCellEditable(int row, int column) {
		if(column == 1) return true;
		else return false;
	}
}
