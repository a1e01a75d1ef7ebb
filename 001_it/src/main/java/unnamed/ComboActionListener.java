/*
 * Copies a choice made with the mouse in a combo box into an editor. It adds the value to the
 * editor and selects it in the editor's own combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboActionListener implements ActionListener {

    final ComboBoxEditorImpl editor;

    final ComboBoxItem comboBox;

    ComboActionListener(ComboBoxEditorImpl editor,
                        ComboBoxItem comboBox) {
        this.editor = editor;
        this.comboBox = comboBox;
    }

    public void actionPerformed(ActionEvent e) {

        // Acts only when the modifiers are exactly MOUSE_EVENT_MASK. Any other combination is
        // ignored, including a keyboard action with no modifiers.
        if ( e.getModifiers()==ActionEvent.MOUSE_EVENT_MASK )  {

            int indice = comboBox.getSelectedIndex();
            // When nothing is selected the index is -1, so the typed text is used instead of a
            // model entry.
            String codice = (String)comboBox.getTypedText();
            if (indice != -1) {
                codice = (String) comboBox.getModel().getElementAt(indice);
            }
            // The same string serves as both arguments to addValue.
            editor.addValue(codice,codice);
            editor.combo.getModel().setSelectedItem(codice);
        }

    }
}
