/*
 * Keeps the combo box's text editor wired up when its editor property is replaced. The new
 * editor's component is cast to a text component, stored on the combo box, then passed to
 * attachTextEditor.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;

class EditorChangeListener implements PropertyChangeListener {
    final AutoCompleteComboBox2 comboBox;

    EditorChangeListener(AutoCompleteComboBox2 owner) {
    comboBox = owner;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    if ("editor".equals(event.getPropertyName())) {
      // A null new editor is ignored, leaving the previous editorComponent in place.
      if (event.getNewValue() != null) {
        // editor assigned - determine JTextComponent
        comboBox.editorComponent = (JTextComponent) ((ComboBoxEditor) event.getNewValue())
            .getEditorComponent();
        comboBox.attachTextEditor(comboBox.getTextEditor());
      }
    }
  }

    }
