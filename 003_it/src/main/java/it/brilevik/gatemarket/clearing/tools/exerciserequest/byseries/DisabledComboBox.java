/*
 * Combo box over a Vector of items that cannot be enabled: setEnabled ignores its argument and
 * always passes false.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.util.Vector;

import javax.swing.JComboBox;

class DisabledComboBox extends JComboBox {
    final ExerciseRequestPanel panel;

    DisabledComboBox(ExerciseRequestPanel dialogPanel, Vector model) {
        super(model);
        panel=dialogPanel;
    }

    public void setEnabled(boolean b) {
        super.setEnabled(false);
    }

}
