/*
 * Two-row property table showing a ParticipantModel: row 0 holds its relation's name and row 1 the
 * relation itself. Each row has its own editor, a double-click text editor for the name and a
 * relation editor for the second row. setCurrentObject and clear cancel any edit in progress
 * before replacing the values, and refreshes are queued onto the event thread.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import unnamed.ParticipantModel;


public   class  CheckerTable  extends ColorScheme
{
	protected ParticipantModel checker;
	protected DefaultCellEditor editorName;
	protected InquireData editorBody;
	public CheckerTable(PropertiesPanel propertiesPanel) {
		super(propertiesPanel);
		// Adds exactly the two rows that the labels below and getCellEditor rely on.
		for(int i=0; i < 2; i++)
			((DefaultTableModel)getModel()).addRow(new Object[2]);
		setValueAt("Name", 0,0);
		setValueAt("Market Class", 1,0);
		editorName = new TextCellEditor( this, new JTextField(), propertiesPanel );
		// The name only starts editing on a double click.
		editorName.setClickCountToStart(2);
		editorBody = new RelationCellEditor(this,this,propsUI.getEditor().getEditFrame(),propertiesPanel);
		setDefaultRenderer(Object.class, new TextCellRenderer());
	}
	public Component getViewComponent() {
		return this;
	}
	
    public TableCellEditor getCellEditor(int row, int column){
       
      if(row==0)
    	  return editorName;
      if(row==1)
    	  return editorBody;
	
      return super.getCellEditor(row, column);
    }
	
	public void setCurrentObject(Object modelPart) {
		// Cancelling first discards a pending edit instead of leaving it open over the newly
		// loaded values.
		if(getEditingRow()!=-1) getCellEditor().cancelCellEditing();
		checker = (ParticipantModel)modelPart;
		setValueAt( checker.getRelation().getName(), 0, 1);
		setValueAt( checker.getRelation().clone(), 1, 1);
		
	}
	public void clear() {
		if(getEditingRow()!=-1) getCellEditor().cancelCellEditing();
		setValueAt(null, 0, 1);
		setValueAt(null, 1, 1);
		checker = null;
	}
	public Object getCurrentObject() {return checker;}

	public void refreshCurrent() {
		scheduleRefresh();
	}
	public void scheduleRefresh() {
		javax.swing.SwingUtilities.invokeLater(
				new ConfirmDialogListener(this) );
		return; 
	}
	
	public void refreshLater() {
		javax.swing.SwingUtilities.invokeLater(
		new FrameDeleteActionListener(this) );
		return; 
	}
	public void onRelease() {
			
	}
}
