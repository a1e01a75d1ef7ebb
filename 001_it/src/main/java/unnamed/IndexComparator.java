package unnamed;

import java.util.Comparator;

/** Orders the positions of the members shown by the members at those positions (by code). */
class IndexComparator implements Comparator {

    final CheckableComboBoxModel model;

    IndexComparator(CheckableComboBoxModel model) {
        this.model = model;
    }

    public int compare(Object a, Object b) {
        Comparable first = (Comparable) model.lModel.getElementAt(((Integer) a).intValue());
        return first.compareTo(model.lModel.getElementAt(((Integer) b).intValue()));
    }
}
