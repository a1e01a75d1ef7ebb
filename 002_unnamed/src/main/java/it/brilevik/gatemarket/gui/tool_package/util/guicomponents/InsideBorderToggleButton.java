package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.JButton;

/**
 * Button whose border is painted only while it is enabled
 * and the owning UI's inside flag is set.
 */
class InsideBorderToggleButton extends JButton {
    final DropDownButtonUI owner;
    final DropDownButton dropDownButton;

    InsideBorderToggleButton(DropDownButtonUI dropDownButtonUI, DropDownButton ddb) {
        super();
        owner = dropDownButtonUI;
        dropDownButton = ddb;
    }

    @Override
    public void setEnabled(boolean b) {
        // Same rule as InsideBorderButton: the border is painted only while enabled and only when
        // owner.inside is set.
        this.setBorderPainted(owner.inside && b);
        super.setEnabled(b);
    }
};
