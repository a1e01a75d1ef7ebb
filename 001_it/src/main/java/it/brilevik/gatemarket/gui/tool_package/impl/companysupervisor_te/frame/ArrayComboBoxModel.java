package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo model filled from an array; addElement only passes the call on.
 */
public class ArrayComboBoxModel extends DefaultComboBoxModel {
    public ArrayComboBoxModel(Object[] activeExternalOrderLinks) {
        super(activeExternalOrderLinks);
    }

    @Override
    public void addElement(Object anObject) {
        super.addElement(anObject);
    }
}
