/*
 * Check box whose getInsets always returns the shared CheckBoxCellRenderer.ins; it holds a
 * CheckerPropertyTable reference.
 */
package ui;

import java.awt.Insets;

import javax.swing.JCheckBox;

class InsetCheckBox2 extends JCheckBox {
    final CheckerPropertyTable valueEditor;

    InsetCheckBox2( CheckerPropertyTable value1) {
        super();
        valueEditor=value1;
    }
    public Insets getInsets() {
        return CheckBoxCellRenderer.ins;
    }
}
