package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.util.Collection;
import java.util.Vector;

import javax.swing.JComboBox;

/** The combo box of a strategy parameter: its items, typed in or not; while not editable it takes no choice. */
public class StgyComboBox extends JComboBox {

    public StgyComboBox(Collection items, boolean editable) {
        super(items == null ? new Vector() : new Vector(items));
        setEditable(editable);
    }

    /** whether the user may choose a value */
    public void setEditableState(boolean editable) {
        setEnabled(editable);
    }
}
