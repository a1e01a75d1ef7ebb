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
}
