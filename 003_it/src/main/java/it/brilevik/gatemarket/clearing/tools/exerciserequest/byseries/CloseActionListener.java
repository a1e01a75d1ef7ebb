/*
 * Disposes the window held as the panel's owner when the bound action fires, closing the tool
 * window.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
    final ExerciseRequestPanel panel;
    CloseActionListener(ExerciseRequestPanel dialogPanel)
    {panel=dialogPanel;}
    public void actionPerformed(ActionEvent evt) {
        panel.owner.dispose();
    }

}
