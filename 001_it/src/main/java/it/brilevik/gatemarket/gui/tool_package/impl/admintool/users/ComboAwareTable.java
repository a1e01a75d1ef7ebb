/*
 * GTable subclass in which only column 1 is editable. Cells holding a FunctionalityLevelValue get
 * a combo-box editor whose choices are that value's data. All other cells fall back to the editor
 * the base table would give.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.FunctionalityLevelValue;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import unnamed.TextSettings;

/**
 * This is a table that supports combo box editing.
 *  
 */
public class ComboAwareTable extends GTable
{
	public ComboAwareTable(
		TableModel tableModel,
		ContainerSettings backgroundSettings,
		TextSettings markItemSettings)
	{
		super(tableModel, backgroundSettings, markItemSettings);
	}
	
	public TableCellEditor getCellEditor(int row, int column)
	{
		Object value = getValueAt(row, column);
		if ( value instanceof FunctionalityLevelValue)
		{
			FunctionalityLevelValue flValue = (FunctionalityLevelValue) value;
			// A new combo box and editor are built on every call, so no selection state carries
			// over from one edited cell to the next.
			JComboBox box = new JComboBox (flValue.getData().toArray());
			ComboBoxCellEditor cellEditor = new ComboBoxCellEditor(box);
			return (TableCellEditor) cellEditor;
		}
		else
			return super.getCellEditor(row, column);
	}
			

	public boolean isCellEditable(int row, int column)
	{
		if (column == 1)
			return true;
		else
			return false;
	}
}
