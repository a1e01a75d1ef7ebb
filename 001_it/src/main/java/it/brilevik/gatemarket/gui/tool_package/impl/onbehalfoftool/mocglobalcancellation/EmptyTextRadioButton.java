/*
 * Radio button whose getText always returns an empty string, so it shows no label. It sits beside
 * the members combo.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.JRadioButton;

class EmptyTextRadioButton extends JRadioButton {
    final GlobalCancellationPanel2 owner;
    @Override
    public String getText() {
        return "";
    }

    EmptyTextRadioButton(GlobalCancellationPanel2 globalcancellationpanel) {
        this.owner = globalcancellationpanel;
    }
}
