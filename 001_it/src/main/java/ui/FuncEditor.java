/*
 * Cell editor for the functions table that turns each completed edit into an undoable step. When
 * an edit opens it takes a snapshot of the table's function calls. On stop it collects the new
 * calls, wraps old and new in a FunctionRowEdit and posts it. Cancelling either removes a row that
 * was added only for editing, or collects the calls again and restores the selection.
 */
package ui;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.BlockModel;
import unnamed.FunctionCall;

class  FuncEditor  extends EditorTableAdapter
{
	private FunctionCall[] oldFunctionCalls;
	final FunctionsTable functionsTable;
	
	FuncEditor(final FunctionsTable functionsTable, final JTable t, final JFrame frame) {
		super(t, frame);
		this.functionsTable = functionsTable;
		
	}
	
	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value,  final boolean isSelected, final int row, final int column) {

		// This snapshot is what stopCellEditing hands to commitEdit as the state to undo back to.
		oldFunctionCalls = functionsTable.getFunctionsCopy();
		return super.getTableCellEditorComponent( table, value, isSelected, row, column);

	}
	@Override
	public boolean stopCellEditing() {
		super.stopCellEditing();
       int row = functionsTable.getSelectedRow();
	      commitEdit((BlockModel)functionsTable.propsEvHnd.getCurrentObject(), 
	    		  row, oldFunctionCalls, true);		
	      return true;
	}
	
	final void commitEdit(final BlockModel blockModel, final int row, final FunctionCall[] fcs, final boolean postEdit) {
		if (postEdit) {functionsTable.propsUI.undo();}
		FunctionCall[] newFcs = functionsTable.propsEvHnd.collectFuncInsts();
        functionsTable.getSelectionModel().setSelectionInterval(row, row);
        functionsTable.tmpEditOnAdd = false;
		FunctionRowEdit scrollableTableHolder;

	      // Only with postEdit is a FunctionRowEdit built from the newly collected calls and the
	      // earlier snapshot and then posted.
	      if(postEdit) {
	        scrollableTableHolder = new FunctionRowEdit(this, blockModel,newFcs, row, fcs );
		      functionsTable.propsUI.postEdit( scrollableTableHolder);
	      scrollableTableHolder = null;}

		if (postEdit) {functionsTable.propsUI.redo();}

	}

    
	  public void cancelCellEditing() {
       super.cancelCellEditing();

      // tmpEditOnAdd marks a row appended only to be edited; cancelling removes that last row so
      // no empty entry is left behind.
      if (functionsTable. tmpEditOnAdd ) {
  	  ((DefaultTableModel)table.getModel()).removeRow(table.getRowCount()-1);
      	functionsTable.tmpEditOnAdd = false;
      }
      else
      {
	      int row = functionsTable.getSelectedRow();
	      functionsTable.propsEvHnd.collectFuncInsts();
          functionsTable.getSelectionModel().setSelectionInterval(row, row);

          }

    
    }
	  
};
