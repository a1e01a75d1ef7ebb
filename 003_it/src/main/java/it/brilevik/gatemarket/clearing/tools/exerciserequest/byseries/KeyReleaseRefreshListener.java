/*
 * Re-evaluates the panel's insert button state after every key release in the fields it is
 * attached to.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseRefreshListener extends KeyAdapter {
    final ExerciseRequestPanel panel;
    KeyReleaseRefreshListener(ExerciseRequestPanel dialogPanel) {
        super();
        this.panel=dialogPanel;
    }
    public void keyReleased(KeyEvent e) {
        panel.updateInsertButton();
    }
}
