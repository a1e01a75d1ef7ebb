/*
 * Editor for the frame column that starts after one click. It shows the frame's title text and, on
 * stop, writes the edited text back as the frame title.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

class DeskTitleCellEditor extends DefaultCellEditor {

   ToolFrame toolFrame;
   final FrameDeskTable deskTable;

   DeskTitleCellEditor(FrameDeskTable deskTable, JTextField textField) {
      super(textField);
      this.deskTable = deskTable;
   }

   public Component getTableCellEditorComponent(JTable table, Object value,
         boolean isSelected, int row, int column) {
      toolFrame = (ToolFrame) value;
      delegate.setValue(toolFrame.getTitleText());
      return editorComponent;
   }

   public int getClickCountToStart() {
      return 1;
   }

   /**
    * Returns the frame rather than the typed text, so the model's column 0 still holds the
    * ToolFrame after editing.
    */
   public Object getCellEditorValue() {
      return toolFrame;
   }

   /**
    * Always accepts the edit; any text, empty included, becomes the title.
    */
   public boolean stopCellEditing() {
      toolFrame.setTitle(delegate.getCellEditorValue().toString());
      fireEditingStopped();
      return true;
   }
}
