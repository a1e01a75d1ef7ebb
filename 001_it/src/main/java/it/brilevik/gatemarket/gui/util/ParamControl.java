package it.brilevik.gatemarket.gui.util;

import javax.swing.AbstractButton;

/** Told which button of a {@link RadioButtonGroup} the user selected. */
public interface ParamControl {

    void onButtonSelected(AbstractButton radio);
}
