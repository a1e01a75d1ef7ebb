package unnamed;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Table where a key can be marked explicitly not editable, with that mark overriding broader row
 * or column registrations.
 */
public class ExplicitEditableTable extends EditableTable {
	/** Marker registered for keys explicitly set as not editable */
	private final static Object NULL_EDITOR = new Object();
	
	public ExplicitEditableTable(TableModel theModel,ContainerSettings aContainerStyle,TextSource texts) {
		super(theModel,aContainerStyle,texts);
	}
	
	@Override
	public void setColumnEditor(Object rowKey,String colKey,boolean editing,TableCellEditor fieldEditor) {
		Object colRowKey = columnKey(rowKey,colKey);
		if (colRowKey != null) {
			if (editing) {
				mapOfEditableColumn.put(colRowKey,fieldEditor);
			}
			else {
				// Stores the marker instead of removing the entry, so a cell can be excluded from
				// an editable row or column.
				mapOfEditableColumn.put(colRowKey,NULL_EDITOR);
			}
		}
	}
	
	/**
	 * Drops any registration, including a not-editable mark, for the key.
	 */
	public void removeColumnEditor(Object rowKey,String colKey) {
		Object look = columnKey(rowKey,colKey);
		if (look != null) {
			mapOfEditableColumn.remove(look);
		}
	}
	
	/**
	 * Returns true if cell at indicated index is editable; a registration for the
	 * single cell takes precedence over the row and column registrations.
	 * @param r Display row index
	 * @param c Display column index
	 * @return True if indicated cell is editable
	 */
	@Override
	public boolean isCellEditable(int r,int c) {
		if (isEditable()) {
			boolean cellAutoEditable = false;
			int colNum = convertColumnIndexToModel(c);
			
			if (colNum != -1) {
				String colKey = this.getColumnController().getColumnKey(colNum);
				Object rowKey = this.getRowController().getRowKey(r);
				
				if (rowKey != null) {
					Object rowColKey = columnKey(rowKey,colKey);
					boolean foundRow = mapOfEditableColumn.containsKey(rowKey) && mapOfEditableColumn.get(rowKey) != NULL_EDITOR; //rowID general editable
					boolean foundCol = mapOfEditableColumn.containsKey(colKey) && mapOfEditableColumn.get(colKey) != NULL_EDITOR; //colID general editable
					Object tmp = mapOfEditableColumn.get(rowColKey); //registration of the single cell, if any
					
					// A cell-level mark wins over the row and column entries.
					if (tmp != null && tmp == NULL_EDITOR) { //cell registered as not editable
						return false;
					}
					else if (tmp != null || mapOfEditableColumn.containsKey(rowColKey)) { //cell registered as editable, with or without an editor
						return true;
					}
					
					//no registration for the cell: editable if its column or row is registered
					cellAutoEditable = foundCol || foundRow;
				}
			}
			return cellAutoEditable;
		}
		else {
			return false;
		}
	}
	
	@Override
	public TableCellEditor getCellEditor(int r,int c) {
		TableCellEditor result = null;
		Object rowKey;
		String columnKey;
		int colNum = convertColumnIndexToModel(c);
		
		if (colNum != -1) {
			columnKey = this.getColumnController().getColumnKey(colNum);
			rowKey = this.getRowController().getRowKey(r);
			if (rowKey != null) {
				Object colRowKey = columnKey(rowKey,columnKey);
				Object found = null;
				
				// Lookup order is cell, then row, then column, then the default editor.
				if (colRowKey != null) {
					found = mapOfEditableColumn.get(colRowKey);
				}
				if (found == null) {
					found = mapOfEditableColumn.get(rowKey);
				}
				if (found == null) {
					found = mapOfEditableColumn.get(columnKey);
				}
				if (found == null) {
					found = editor;
				}
				
				// A not-editable mark found at any level gives no editor.
				if (found == NULL_EDITOR) { //registered as not editable -> no editor
					return null;
				}
				result = (TableCellEditor) found;
			}
			else {
				result = editor;
			}
		}
		else {
			result = editor;
		}
		
		return result;
    }
}
