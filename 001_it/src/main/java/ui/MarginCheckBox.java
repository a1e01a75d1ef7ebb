/*
 * Check box whose getInsets always returns the shared CheckBoxCellRenderer.ins; it keeps a
 * CheckerPropertyTable reference.
 */
package ui;

import java.awt.Insets;

import javax.swing.JCheckBox;

class MarginCheckBox extends JCheckBox {
    final CheckerPropertyTable valueEditor;

    MarginCheckBox( CheckerPropertyTable value1){
        super();
        valueEditor=value1;
    }

    public Insets getInsets(){
        return CheckBoxCellRenderer.ins;
    }

}
