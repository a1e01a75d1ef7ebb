/*
 * Editor listener whose editRow starts editing the value column of the given row in the functions
 * table and, only if editing actually began, tells the inherited listener which editor took over.
 */
package ui;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import it.brilevik.gatemarket.util.ToolIdentifier;

class  EditCellAdapter  extends PropsTableEditorListener {
	EditCellAdapter(final FunctionsTable functionsTable,final JTable t, final TableEditorListener table, 
			final FunctionsTable f, final ToolIdentifier identifier, final boolean editable) {
		super(t, table, f, identifier, editable);
		this.functionsTable = functionsTable;
	}
	final FunctionsTable functionsTable;
    public void editRow(final int row) {
    	if( functionsTable.editCellAt(row,1))
		 listener.editingStarted(functionsTable.getCellEditor(row,1)); 
    }
	
	}
