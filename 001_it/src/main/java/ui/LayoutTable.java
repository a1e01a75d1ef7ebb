package ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.util.CodeLabel;

public class LayoutTable extends MarketTables {
	protected DefaultCellEditor editorLayout;
	
	/**
	 * The choices for values.
	 */
	protected CodeLabel[] model = { new CodeLabel("0", "Vertical"), new CodeLabel("1", "Horizontal"), };

	/**
	 * Adds a third row for the layout setting, which must be row 2 so getCellEditor can route it.
	 */
	public LayoutTable(RadioGroupInstanceEditor instanceEditor) {
		super(instanceEditor);
		((DefaultTableModel)getModel()).addRow(new Object[2]);
		setValueAt("Layout", 2,0);

		editorLayout = new RadioGroupCellEditor(this, new JComboBox<CodeLabel>(model));
		// Editing starts only on a double click.
		editorLayout.setClickCountToStart(2);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// Only the layout row uses the combo, and every other row uses the inherited editor.
		if (row == 2)
			return editorLayout;

		return super.getCellEditor(row, column);
	}

	/**
	   * Retrieves the CodeLabel for a given code from the value choices model.
	   * 
	   * @param code The value code to search for.
	   * @return The corresponding CodeLabel, or null if not found.
	   */
	  public CodeLabel findModelItem(String code) {
		  for (int i = 0; i < model.length; i++)
		      if (model[i].getCode().equals(code))
		        return model[i];
	
		  return null;
	  }

}
