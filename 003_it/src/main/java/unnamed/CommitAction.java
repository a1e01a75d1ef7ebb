/*
 * Handles Enter in the IntegerCellEditor's field: invalid text is reset and the action event
 * fired; otherwise the editor is re-primed with the typed text at its stored row and column, then
 * the edit is committed and the event fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class CommitAction extends AbstractAction {

		final IntegerCellEditor editor;
		CommitAction(IntegerCellEditor editor) {
		    super();
		    this.editor = editor;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		    /* first make sure we have valid information. */
		    if (!editor.ftf.isEditValid()) {

				// resetFieldValue always returns true, so invalid text reverts to the last valid
				// value and the event still fires.
				if (editor.resetFieldValue()){
				     editor.ftf.postActionEvent();
				}
				return;
		    }

		    try {
		    	if (!editor.ftf.getText().equals("")){
		    		editor.getTableCellEditorComponent(editor.gTable, editor.ftf.getText(),  false,  editor.rrow, editor.ccol);
		    	}
		       
		       editor.ftf.commitEdit();
		       editor.ftf.postActionEvent();
		    } 
		    catch (Exception ex) {
		     
		    }

		}
    }
