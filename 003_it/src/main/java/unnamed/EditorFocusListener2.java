/*
 * When the editor text field loses focus, commits its typed text as the combo's selection and
 * feeds it back to the editor so the font style matches the value.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;

class EditorFocusListener2 implements FocusListener {
  
  final OffAwareComboBoxEditor editor;
  final JComboBox combo;
  
  EditorFocusListener2 (OffAwareComboBoxEditor offAwareEditor, JComboBox combo_side) {
    editor = offAwareEditor;
    combo = combo_side;
  }

  @Override
  public void focusGained(FocusEvent e) {
  }
  
  @Override
  public void focusLost(FocusEvent e) {
    String content = editor.getEditorField().getText();
    combo.setSelectedItem(content);
    editor.setItem(content);
  }
}
