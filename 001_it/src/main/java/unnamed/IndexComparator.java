package unnamed;

import java.util.Comparator;

import javax.swing.ListModel;

/** Orders the positions of the members shown by the members at those positions (by code). */
class IndexComparator implements Comparator {

    final ListModel entries;

    IndexComparator(CheckableComboBoxModel model) {
        this.entries = model.lModel;
    }

    IndexComparator(FilteredComboBoxModel model) {
        this.entries = model.lModel;
    }

    public int compare(Object a, Object b) {
        Comparable first = (Comparable) entries.getElementAt(((Integer) a).intValue());
        return first.compareTo(entries.getElementAt(((Integer) b).intValue()));
    }
}
