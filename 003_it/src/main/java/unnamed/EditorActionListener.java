/*
 * On a combo action fired by the mouse, puts the selected list item into the editor and the
 * model's selection. When no index is selected, it uses the combo's reminder value instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {

  final ReminderComboBox combo;

  final CommitTextEditor commitEditor;

  EditorActionListener(CommitTextEditor ce, ReminderComboBox co) {
    commitEditor = ce;
    combo = co;
  }

  public void actionPerformed(ActionEvent e) {
    // The modifiers must equal the mouse mask exactly, so keyboard actions are ignored.
    if (e.getModifiers() == ActionEvent.MOUSE_EVENT_MASK) {
      int index = combo.getSelectedIndex();
      String newValue = (String) combo.getSelectedReminder();
      if (index != -1) {
        newValue = (String) combo.getModel().getElementAt(index);
      }
      commitEditor.setEditorText(newValue, newValue);
      commitEditor.combo.getModel().setSelectedItem(newValue);
    }
  }

}
