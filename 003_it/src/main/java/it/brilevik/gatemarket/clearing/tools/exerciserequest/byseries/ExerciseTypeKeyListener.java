/*
 * On each key release in the exercise type combo, swaps the quantity field's document limit to
 * suit the selected exercise type, then has the panel refresh its quantities.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import unnamed.ResourceBundleRegistry;
import unnamed.SafeLimitedDocument;

class ExerciseTypeKeyListener implements KeyListener {
    final ExerciseRequestPanel panel;
    ExerciseTypeKeyListener(ExerciseRequestPanel dialogPanel)
    {
        panel=dialogPanel;
    }

    public void keyTyped(KeyEvent e) {
        ;
    }

    public void keyPressed(KeyEvent e) {
        ;
    }

    public void keyReleased(KeyEvent e) {
        // The selected item is compared with localized labels from the resource bundle. Early
        // exercise gets a SafeLimitedDocument built with 4, and exercise by exception gets one
        // built with 6. Any other item keeps the current document.
        if (panel.exTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.owner.getContext().getToolUnit().getToolId(), "EARLY_EXERCISE_ITEM")))
        {
            String prevQtyTxt=panel.qtyTextField.getText();
            // A new document starts empty, so the old text is saved first and set back into it,
            // where the new limit applies to it.
            panel.qtyTextField.setDocument(new SafeLimitedDocument(4));
            panel.qtyTextField.setText(prevQtyTxt);
        } else
        if (panel.exTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.owner.getContext().getToolUnit().getToolId(), "EXERCISE_BY_EXCEPTION_ITEM")))
        {
            String prevQtyTxt=panel.qtyTextField.getText();
            panel.qtyTextField.setDocument(new SafeLimitedDocument(6));
            panel.qtyTextField.setText(prevQtyTxt);
        }
        panel.refreshQuantities();
    }

}
