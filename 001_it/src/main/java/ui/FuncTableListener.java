/*
 * Reacts to row changes in the functions table. After deletes, removals and moves it renumbers the
 * labels with the "  function " prefix, collects the function calls again and restores the
 * selection. It also supplies the values for a new row, and sets tmpEditOnAdd when editing starts
 * on a freshly added row.
 */
package ui;

import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import unnamed.FunctionCall;

class  FuncTableListener  implements TableEditorListener {
	
	private FunctionCall[] oldFunctionCalls;
	final FunctionsTable functionsTable;
	
	
	FuncTableListener(final FunctionsTable functionsTable) {
		this.functionsTable = functionsTable;
		
	}
	public void rowEdited(final int row) {}
	public void rowsSelected(final int []sp) {}
	public void beforeAdd() {}
	public void afterAdd() {}
	/**
	 * The new row is named from the current row count: with three rows the label is "  function
	 * 3", and its value column starts empty.
	 */
	public Object[] newRowValues() { return new Object[]{"  function "+ functionsTable.getRowCount(),
    null}; }
	public void editingStarted(final TableCellEditor tableCellEditor) {
			functionsTable.tmpEditOnAdd = true;
		}
	public void rowsDeleted(final int []sp, final Object[][] values) {
     	functionsTable.propsEvHnd.numberRows(functionsTable, "  function ");	   
    	int row = functionsTable.getSelectedRow();
        functionsTable.propsEvHnd.collectFuncInsts();
        functionsTable.getSelectionModel().setSelectionInterval(row, row);

	}
	
	public void rowsRemoved() {
		functionsTable.propsEvHnd.numberRows(functionsTable, "  function ");
		int []selectedIndices = functionsTable.getSelectedRows();
        functionsTable.propsEvHnd.collectFuncInsts();
        // The selection read before collecting is reapplied from its first to its last index; with
        // nothing selected it is left as is.
        if(selectedIndices.length>0)
            functionsTable.getSelectionModel().setSelectionInterval(
            		selectedIndices[0], 
            		selectedIndices[selectedIndices.length-1]);

	}
		
	public void rowsMoved() {
		functionsTable.propsEvHnd.numberRows(functionsTable, "  function ");
		int[] sourceIndices = functionsTable.getSelectedRows();
        functionsTable.propsEvHnd.collectFuncInsts();
        if(sourceIndices.length>0)
            functionsTable.getSelectionModel().setSelectionInterval(
            		sourceIndices[0], 
            		sourceIndices[sourceIndices.length-1]);
	}
	
};
