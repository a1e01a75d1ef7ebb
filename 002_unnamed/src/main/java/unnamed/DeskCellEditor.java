/*
 * Combo box editor for the desk column. When editing starts it records the row's frame from column
 * 0 and the current desk point. When the edited value is read and differs, it reports the move to
 * the table's changeDeskListener.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class DeskCellEditor extends DefaultCellEditor {
	  ToolFrame toolFrame;
	  Point oldDesk;
	  Point newDesk;
	  final FrameDeskTable deskTable;

	 
	  DeskCellEditor(FrameDeskTable deskTable, JComboBox comboBox) {
		  super(comboBox);
		  this.deskTable=deskTable;
	   }
	 
	  public Component getTableCellEditorComponent(JTable table, Object value,
	         boolean isSelected, int row, int column) {
	      toolFrame = (ToolFrame) table.getModel().getValueAt(row, 0);
	      oldDesk = (Point) value;
	      delegate.setValue(value);
	      return editorComponent;
	   }
	 
	  public Object getCellEditorValue() {
	      // The change is reported here rather than in stopCellEditing, so each call that sees a
	      // different point reports it again.
	      newDesk = (Point) delegate.getCellEditorValue();
	      if (!newDesk.equals(oldDesk)) {
	         deskTable.changeDeskListener.changeDesk(toolFrame, oldDesk, newDesk);
	      }
	      return super.getCellEditorValue();
	   }

	}
