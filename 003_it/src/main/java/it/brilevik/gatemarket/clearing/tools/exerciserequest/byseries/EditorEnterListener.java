/*
 * Handles Enter in the auto-complete text field by hiding the combo popup. PopupRollbackListener
 * sees the Enter key rather than Escape as the current event, so it accepts the selected item.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorEnterListener implements ActionListener{
    final ExerciseRequestPanel parentPanel;
    final AutoCompleteEditor autoCompleteEditor;
    EditorEnterListener(AutoCompleteEditor aceditor, ExerciseRequestPanel dialogPanel)

    {
        autoCompleteEditor=aceditor;
        parentPanel=dialogPanel;
    }
    public void actionPerformed(ActionEvent e)
        {
            autoCompleteEditor.comboBox.hidePopup();
        }
}
