/*
 * DefaultComboBoxModel filled from an array when it is built; addElement only delegates to the
 * superclass.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.DefaultComboBoxModel;

public class ArrayComboBoxModel extends DefaultComboBoxModel {
    public ArrayComboBoxModel(Object[] activeExternalOrderLinks) {
        super(activeExternalOrderLinks);
    }

    @Override
    public void addElement(Object anObject) {
        super.addElement(anObject);
    }
}
