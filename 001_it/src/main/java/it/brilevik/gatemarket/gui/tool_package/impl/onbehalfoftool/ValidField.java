package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import javax.swing.JTextField;

/** The status line's Valid field: Y or N, whether the theoretical price lies within the control bounds. */
class ValidField extends JTextField {

    ValidField(StatusPanel panel, int columns) {
        super(columns);
        this.panel = panel;
    }

    final StatusPanel panel;
}
