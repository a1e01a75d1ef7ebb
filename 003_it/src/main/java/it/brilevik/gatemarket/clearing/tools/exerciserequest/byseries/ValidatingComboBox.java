/*
 * Combo box that ignores an editor action, such as Enter, when the edited item is not in the
 * panel's seriesComboModel, so text matching no series never becomes the selection.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class ValidatingComboBox extends JComboBox {

    final ExerciseRequestPanel panel;

    public ValidatingComboBox(ExerciseRequestPanel dialogPanel, ComboBoxModel cbm) {
        super(cbm);
        this.panel=dialogPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        Object item = this.getEditor().getItem();
        if (!panel.seriesComboModel.contains(item)) {
            return;
        }
        super.actionPerformed(e);
    }
}
