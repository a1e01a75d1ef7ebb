package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table for the data of the log table
 */
public class LogTable extends JTable {
	
	// Custom editor for the log level column
	private DefaultCellEditor comboEditor;
	// Custom editor for the save to file column
	private DefaultCellEditor checkBoxEditor;

	// Default renderers
	private TableCellRenderer cellRenderer;
	private TableCellRenderer checkBoxRenderer;
	
	private LogTableModel dataModel;
	
	/**
	 * Constructor
	 */
	public LogTable() {
		// The Save column exists only when AppConfig.toolSaveLog is set.
		dataModel = new LogTableModel(Constants.toolSaveLog);
		this.setModel(dataModel);

		// Editors
		comboEditor = new LogLevelComboEditor(this);
		checkBoxEditor = new LogLevelCheckBoxEditor(this);
		
		// Renderers
		cellRenderer = new LogTableCellRenderer(this);
		checkBoxRenderer = new CheckBoxCellRenderer3(this);
	}
	
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Renderers for the logger and level columns (leftmost)
		int modelColumn = convertColumnIndexToModel (column);
		// Columns are matched in model order, so moved columns keep their renderer.
		if(modelColumn == 0 || modelColumn == 1) return cellRenderer;
		// Checkbox renderers
		return checkBoxRenderer;
	}
	
	public TableCellEditor getCellEditor(int row, int column) {
		
		// Transform the column from the control (visual order) notation to 
		// the model notation
		int modelNotation = convertColumnIndexToModel (column);
		
		// Return the corresponding editor for the logger level column
		if(modelNotation == 1) return comboEditor;
		// Checkbox editor
		else if(modelNotation == 2) return checkBoxEditor;
		// Return the default editor
		else return super.getCellEditor(row, column);
	}
	
	/**
	 * Detaches the model from LogData2 and must be called before the table is discarded.
	 */
	public void dispose() { dataModel.dispose(); }
	
}
