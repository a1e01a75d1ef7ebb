package unnamed;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.AbstractConfigurableTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Table whose cells can be made editable by column, by row or by single cell,
 * with per-column renderers and listeners notified of editing events.
 */
public class EditableTable extends AbstractConfigurableTable {
	/**
	 * Editors registered by column key, row key or combined "row.column" key.
	 * A registered key makes the matching cells editable.
	 */
	protected Map mapOfEditableColumn = new HashMap();
	/**
	 * Renderers by column key; columns without an entry use the inherited renderer.
	 */
	private Map mapOfRenderer = new HashMap();
	
	/**
	 * Default editor, used when no specific editor is registered
	 */
	protected DefaultCellEditor editor = null;
	/**
	 * One listener, or a multicaster chaining several; null when none are registered.
	 */
	protected CellEditListener editorListener;
	
    private boolean editable = true;
    
	/**
	 * Class (public) constructor
	 * @param theModel TableModel instance holding the data
	 * @param aContainerStyle Object describing how container must look like
	 * @param texts Source of the displayed texts
	 */
	public EditableTable(
		TableModel theModel,
		ContainerSettings aContainerStyle,
		TextSource texts) {
		super(theModel,aContainerStyle,texts);	
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	@Override
	protected void resetColumnSort(String columnId) {
		// Ends any active edit before re-sorting, so the edited value is not left on a cell that
		// has moved.
		TableCellEditor activeCellEditor = this.getCellEditor();
		if (activeCellEditor != null) {
			activeCellEditor.stopCellEditing();
		}
		
		super.resetColumnSort(columnId);
	}
	
	public void setEditable(boolean newFlag) {
		editable = newFlag;
	}
	
	/**
	 * Register an editor for a column, a row or a single cell of this table.
	 * @param rowKey Row identifier (null to register the whole column)
	 * @param colKey Column identifier (null to register the whole row)
	 * @param editing True to register the editor, false to remove the registration
	 * @param fieldEditor Editor defined by the user
	 */
	public void setColumnEditor(Object rowKey,String colKey,boolean editing,TableCellEditor fieldEditor) {
		// A null key, with both identifiers null, is ignored.
		Object colRowKey = columnKey(rowKey,colKey);
		if (colRowKey != null) {
			if (editing) {
				mapOfEditableColumn.put(colRowKey,fieldEditor);
			}
			else {
				mapOfEditableColumn.remove(colRowKey);
			}
		}
	}
    
    /**
     * Utility method to combine the identifiers of row and column into a single identifier.
     * @param rowObj Row identifier
     * @param col Column identifier
     * @return Composite identifier, or the non-null one of the two identifiers
     */
	protected Object columnKey(Object rowObj,String col) {
        Object columnKey;
		// With only one identifier given, that identifier alone is the key, so a row key and a
		// column key with the same value share one entry.
		if (rowObj == null || col == null) {
            if (rowObj == null) {
                columnKey = col;
            }
            else {
                columnKey = rowObj;
            }
		}
		else {
            // Example: row key 7 and column "price" give the key "7.price".
            columnKey = new StringBuffer().append(rowObj).append(".").append(col).toString();
		}
        return columnKey;
	}
	
    /**
     * Returns true if cell at indicated index is editable
     * @param r Display row index
     * @param c Display column index
     * @return True if indicated cell is editable
     */
	@Override
	public boolean isCellEditable(int r,int c) {
        if (isEditable()) {
            boolean   editableCell = false;
            final int colNum       = convertColumnIndexToModel( c );
            
            // -1 means the view column has no model column.
            if (colNum != -1) {
                final Object rowKey = this.getRowController().getRowKey( r );  
                final Object colKey = this.getColumnController().getColumnKey( colNum );
                editableCell = isCellEditableFor( rowKey, (String) colKey );
            }
            
            return editableCell;
        }
        else {
            return false;
        }
	}
    
    /**
     * Returns true if the indicated cell is editable
     * @param rowKey Row identifier in the model
     * @param colKey Column identifier in the model
     * @return True if indicated cell is editable
     */
    public boolean isCellEditableFor(final Object rowKey,final String colKey) {
        if (isEditable()) {
    		boolean cellAutoEditable = false;
            if (rowKey != null) {
                final Object rowColKey = columnKey(rowKey,colKey);
                
                // Any of the three registrations makes the cell editable, even when the registered
                // editor is null.
                cellAutoEditable = mapOfEditableColumn.containsKey(colKey) //colID general editable
                                   || mapOfEditableColumn.containsKey(rowKey) //rowID general editable
                                   || mapOfEditableColumn.containsKey(rowColKey); //cell editable
            }
            return cellAutoEditable;
        }
        else {
            return false;
        }
    }
    
    /**
     * Returns the cell editor registered for the cell at indicated index, looking up the cell,
     * the row and the column in this order, and falling back to the default editor.
     * @param r Display row index
     * @param c Display column index
     * @return Cell editor at indicated index
     */
	@Override
	public TableCellEditor getCellEditor(int r,int c) {
		TableCellEditor result = null;
		Object rowKey;
		String columnKey;
		int colNum = convertColumnIndexToModel(c);
		
		if (colNum != -1) {
			columnKey = this.getColumnController().getColumnKey(colNum);
			rowKey = this.getRowController().getRowKey(r);
			// Without a row key only the default editor can apply.
			if (rowKey != null) {
                Object colRowKey = columnKey(rowKey,columnKey);
                result = null;
                
                if (colRowKey != null) {
                    result = (TableCellEditor)mapOfEditableColumn.get(colRowKey);
                }
                if (result == null) {
                    result = (TableCellEditor)mapOfEditableColumn.get(rowKey);
                }
                if (result == null) {
                    result = (TableCellEditor)mapOfEditableColumn.get(columnKey);
                }
                
                // Falls back to the default editor, which may itself be null.
                result = result != null? result : editor;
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
	
	public void setColumnRenderer(String columnKey,TableCellRenderer renderer) {
		mapOfRenderer.put(columnKey,renderer);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int r,int c) {
		TableCellRenderer result = null;
		String columnKey;
		int colNum = convertColumnIndexToModel(c);
		
		if (colNum != -1) {
			columnKey = this.getColumnController().getColumnKey(colNum);
			result = (TableCellRenderer) mapOfRenderer.get(columnKey);
			if (result == null) {
				result = super.getCellRenderer(r,c);
			}
		}
		else {
			result = super.getCellRenderer(r,c);
		}
		
		return result;
    }
	
	/**
	 * Set the default editor for this table
	 * @param defEditor Cell editor
	 */
	public void setDefaultEditor(DefaultCellEditor defEditor) {
		editor = defEditor;
	}
	
	/**
     * Starts editing the indicated cell and notifies the listeners if editing started.
     * @param row Edited cell row index (display)
     * @param col Edited cell column index (display)
     * @param eObj Edit event
     */
    @Override
    public boolean editCellAt(int row,int col,EventObject eObj) {
    	// Listeners are notified only when the superclass actually started the edit.
    	boolean res = super.editCellAt(row,col,eObj);
		if (res && editorListener != null) {
			editorListener.onEditCellAt(this,eObj,row,col);
		}
		return res;
	}
    
	/**
	 * Apply editor changes on table content. This method is called by the editor when editing ended.
	 * @param eObj ChangeEvent object to occur
	 */
	@Override
	public void editingStopped(ChangeEvent eObj) {
		getSelectionModel().clearSelection();
		// The editing indices are saved first because the superclass call resets them to -1.
		int row = editingRow;
		int col = editingColumn;
		super.editingStopped(eObj);
		// Skipped when no cell was being edited.
		if (editorListener != null && row != -1 && col != -1) {
			editorListener.onEditingStopped(this,eObj,row,col);
		}
		
	}
	
	/**
	 * Removes the editor and notifies the listeners of the edited cell.
	 */
	@Override
	public void removeEditor() {
		// Saved before the superclass resets the editing indices.
		int row = editingRow;
		int col = editingColumn;
		super.removeEditor();
		if (editorListener != null && row != -1 && col != -1) {
			editorListener.onRemoveEditor(this,row,col);
		}
	}
	
	public void addEditorListener(CellEditListener listener) {
		if (listener == null) {
			return;
		}
		// Null listeners are ignored, so the chain never holds a null entry.
		editorListener = CellEditListenerMulticaster.addListener(editorListener,listener);
	}
	
	public void removeEditorListener(CellEditListener listener) {
		if (listener == null) {
			return;
		}
		editorListener = CellEditListenerMulticaster.removeListener(editorListener,listener);
	}
	
}
