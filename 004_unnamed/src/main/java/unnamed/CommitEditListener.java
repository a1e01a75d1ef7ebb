package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Reads the editor value and stops editing when an action fires.
class CommitEditListener implements ActionListener {
  /**
   * Listener that reads the combo box value and then closes editing.
   */
  final BaseComboBox editor;
  CommitEditListener( BaseComboBox _editor )
  {
    editor = _editor;
  }
  
  @Override
  public void actionPerformed( ActionEvent evt )
  {
    // The returned value is ignored; the call only runs whatever side effects the editor's getter
    // has, before editing is stopped.
    editor.getCellEditorValue();
    editor.fireEditingStopped();
  }

}
