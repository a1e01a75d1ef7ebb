package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The instruments a combo box offers, in the order of the given list.
 */
public class InstrumentListModel extends DefaultComboBoxModel {
    public InstrumentListModel(List instruments) {
        super(instruments.toArray());
    }

    /** The editor's text of a listed instrument selects that instrument. */
    @Override
    public void setSelectedItem(Object item) {
        for (int i = 0; item instanceof String && i < getSize(); i++)
            item = item.equals(String.valueOf(getElementAt(i))) ? getElementAt(i) : item;
        super.setSelectedItem(item);
    }
}
