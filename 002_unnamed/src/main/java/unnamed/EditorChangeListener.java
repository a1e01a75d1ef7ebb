/*
 * Watches the combo box for its "editor" property and, when a new non-null editor arrives, points
 * the AutoCompletion at that editor's text component and reinstalls completion on it. Other
 * property changes and a null new editor are ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;

class EditorChangeListener implements PropertyChangeListener {
    final AutoCompletion autoCompletion;

    EditorChangeListener(AutoCompletion completion) {
        autoCompletion = completion;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if ("editor".equals(event.getPropertyName()) && event.getNewValue() != null) {
            autoCompletion.editorComponent = (JTextComponent)((ComboBoxEditor)event.getNewValue()).getEditorComponent();
            autoCompletion.installEditor(autoCompletion.getEditorComponent2());
        }
    }
}
