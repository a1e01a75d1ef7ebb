/*
 * Adapts a Swing ComboBoxModel to the CheckableComboModel type by passing size and element lookups
 * straight to the wrapped model.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.customelements.CheckableComboModel;

import javax.swing.ComboBoxModel;

class ComboBoxModelAdapter extends CheckableComboModel {

    private final ComboBoxModel comboBoxModel;

    public ComboBoxModelAdapter(ComboBoxModel comboBoxModel) {
        this.comboBoxModel = comboBoxModel;
    }

    @Override
    public int getSize() {
        return comboBoxModel.getSize();
    }

    @Override
    public Object getElementAt(int index) {
        return comboBoxModel.getElementAt(index);
    }

    @Override
    public int getIndexOf(Object value) {
        boolean found = false;
        int index = 0;

        while (index < getSize() && !found) {
            Object element = getElementAt(index);
            found = value.equals(element);

            index = (found ? index : (index + 1));
        }

        return (found ? index : (-1));
    }

}
