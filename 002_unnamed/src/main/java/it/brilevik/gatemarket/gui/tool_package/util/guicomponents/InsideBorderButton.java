package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.JButton;

/**
 * Button whose border is painted only while it is enabled
 * and the owning UI's inside flag is set.
 */
class InsideBorderButton extends JButton {
    final DropDownButton dropDownButton ;
    final DropDownButtonUI owner;
    InsideBorderButton(DropDownButtonUI ddbUI, DropDownButton ddb) {
        super();
        owner = ddbUI;
        dropDownButton = ddb;
    }

    @Override
    public void setEnabled(boolean b) {
        // The border is shown only when the UI's inside flag is set and the button is enabled, so
        // disabling it always hides the border.
        this.setBorderPainted(owner.inside && b);
        super.setEnabled(b);
    }
};
