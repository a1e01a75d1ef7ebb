package unnamed;

import java.util.List;

import javax.swing.AbstractListModel;

/** The members of the trades history's member combos, in the order given. */
class EntryListModel extends AbstractListModel {

    final CheckableComboBoxModel owner;
    private final List entries;

    EntryListModel(CheckableComboBoxModel owner, List entries) {
        this.owner = owner;
        this.entries = entries;
    }

    public int getSize() {
        return entries.size();
    }

    public Object getElementAt(int index) {
        return entries.get(index);
    }
}
