package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import javax.swing.JComboBox;

/** A strategy parameter's choice among fixed items (typed in or not); while not editable it takes no choice. */
public class ParamComboBox extends JComboBox {

    public ParamComboBox(Object[] items, boolean editable) {
        super(items);
        setEditable(editable);
    }

    public void setComboEditable(boolean editable) {
        setEnabled(editable);
    }
}
