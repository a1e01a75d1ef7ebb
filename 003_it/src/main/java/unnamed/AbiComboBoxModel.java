package unnamed;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo model of the members of an AbiDataSet, showing one column of each (ItemColumnValue: 0 the
 * abi code, 1 the description). Two models on the same data set are linked both ways: a choice in
 * one combo selects the same member in the other. While the members are (re)loaded, a choice is
 * not passed on.
 */
public class AbiComboBoxModel extends DefaultComboBoxModel {

    private AbiComboBoxModel linkedModel;
    private final AbiDataSet dataSet;
    private final int column;
    private boolean loaded;

    public AbiComboBoxModel(AbiComboBoxModel linkedModel, AbiDataSet dataSet, int column) {
        this.linkedModel = linkedModel;
        this.dataSet = dataSet;
        this.column = column;
    }

    public void setLinkedModel(AbiComboBoxModel linkedModel) {
        this.linkedModel = linkedModel;
    }

    /** Marks the members as being reloaded: until setItems, choices are not passed on. */
    public void setLoaded(boolean loading) {
        this.loaded = loading;
    }

    /** Loads the members (MarketEntry) into the data set and shows them; no member is chosen. */
    public void setItems(Vector entries) {
        loaded = true;
        dataSet.setEntries(entries);
        removeAllElements();
        for (int i = 0; i < entries.size(); i++) {
            addElement(new ItemColumnValue((MarketEntry) entries.get(i), column));
        }
        setSelectedItem(null);
        loaded = false;
    }

    public boolean isEmpty() {
        return getSize() == 0;
    }

    public void clear() {
        removeAllElements();
    }

    /** Back to no member chosen. */
    public void reset() {
        setSelectedItem(null);
    }

    @Override
    public void setSelectedItem(Object item) {
        super.setSelectedItem(item);
        if (loaded || linkedModel == null) {
            return;
        }
        int index = getIndexOf(item);
        Object linked = index < 0 ? null : linkedModel.getElementAt(index);
        if (linked != linkedModel.getSelectedItem()) {
            linkedModel.setSelectedItem(linked);
        }
    }
}
