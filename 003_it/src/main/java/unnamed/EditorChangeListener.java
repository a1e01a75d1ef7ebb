package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;

/**
 * Re-attaches the auto completion when the combobox editor changes.
 */
class EditorChangeListener implements PropertyChangeListener {

    final AutoCompletion autoCompletion;

    /**
	 * Costruttore EditorChangeListener
	 * @param autoCompletion
	 */
    EditorChangeListener(AutoCompletion autoCompletion) {
        this.autoCompletion = autoCompletion;
    }

    /**
	 * Handles the change of the combobox editor.
	 * 
	 * @param evt
	 */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only a change of "editor" to a non-null editor counts. The new editor's component must
        // be a JTextComponent. It then receives the key listener and the completion document.
        if ("editor".equals(evt.getPropertyName()) && evt.getNewValue() != null) {
            autoCompletion.textComponent = (JTextComponent) ((ComboBoxEditor) evt.getNewValue()).getEditorComponent();
            autoCompletion.setTextComponent(autoCompletion.getTextComponent());
        }
    }
}
