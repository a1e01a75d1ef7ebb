/*
 * Text-field cell editor with no border that commits the edit whenever the field loses focus, so
 * leaving the cell keeps the typed value.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class FocusStopCellEditor extends DefaultCellEditor
			implements FocusListener{
		final GInfoPanel outer;

		FocusStopCellEditor(GInfoPanel gInfoPanel, JTextField f){
			super(f);
			this.outer = gInfoPanel;
			editorComponent.setBorder(BorderFactory.createEmptyBorder());
			editorComponent.addFocusListener(this);
		}
		
		@Override
		public void focusGained(FocusEvent e) {
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Calls stopCellEditing rather than cancelCellEditing, so the field's current text is
			// committed to the table.
			stopCellEditing();
		}
	}
