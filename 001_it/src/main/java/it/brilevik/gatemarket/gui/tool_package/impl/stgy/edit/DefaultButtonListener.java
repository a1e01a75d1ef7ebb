/*
 * Turns a key binding into a button press: the event's source is the button holding the binding,
 * and doClick() runs that button's listeners as a mouse click would.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class DefaultButtonListener implements ActionListener {

    final GoToLineDialog dialog;

    DefaultButtonListener(GoToLineDialog agtld) {
        super();
        dialog = agtld;
    }

    public void actionPerformed(ActionEvent ae) {
        ((JButton) ae.getSource()).doClick();
    }

}
