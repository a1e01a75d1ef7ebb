/*
 * Text field that upper-cases each key event's character before normal processing, so typed
 * letters enter as capitals; pasted text and text set through setText are not changed.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class UpperCaseTextField extends JTextField {
    final ExerciseRequestPanel panel;
    UpperCaseTextField(ExerciseRequestPanel dialogPanel) {
            super();
            this.panel=dialogPanel;
        }

    protected void processKeyEvent(KeyEvent ev) {

        char c = ev.getKeyChar();
        ev.setKeyChar(Character.toUpperCase(c));
        super.processKeyEvent(ev);

        }
}
