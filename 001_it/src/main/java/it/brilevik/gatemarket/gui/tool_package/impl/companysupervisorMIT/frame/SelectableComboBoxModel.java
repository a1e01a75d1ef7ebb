/*
 * Combo box model built from an array of items, whose addElement defers straight to
 * DefaultComboBoxModel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import javax.swing.DefaultComboBoxModel;

public class SelectableComboBoxModel extends DefaultComboBoxModel {

    public SelectableComboBoxModel(Object items[]) {
        super(items);
    }

    /**
     * As in DefaultComboBoxModel, adding the first element to an empty model also selects it.
     */
    public void addElement(Object elem) {
        super.addElement(elem);
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
