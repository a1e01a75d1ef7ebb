/*
 * Keeps auto-completion on the combo box's current editor: when the "editor" property changes to a
 * non-null editor, that editor's component becomes the text component, and setTextComponent
 * installs the key listener and the completing document on it while keeping its text.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;

class EditorChangeListener implements PropertyChangeListener {

	final AutoCompletion autoCompletion;

	EditorChangeListener(AutoCompletion autoCompletion) {
		this.autoCompletion = autoCompletion;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("editor".equals(evt.getPropertyName())) {
			if (evt.getNewValue() != null) {
				this.autoCompletion.textComponent = (JTextComponent) ((ComboBoxEditor) evt
						.getNewValue()).getEditorComponent();
				this.autoCompletion.setTextComponent(this.autoCompletion
						.getTextComponent());
			}
		}
	}
}
