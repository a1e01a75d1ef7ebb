package ui;

import java.awt.Insets;

import javax.swing.JCheckBox;

class InsetCheckBox2 extends JCheckBox {
    final ValueCellEditor valueEditor;

    InsetCheckBox2( ValueCellEditor value1) {
        super();
        valueEditor=value1;
    }
    /**
     * Returns the check box renderer's shared insets so editor and renderer line up.
     */
    public Insets getInsets() {
        return CheckBoxCellRenderer.ins;
    }
}
