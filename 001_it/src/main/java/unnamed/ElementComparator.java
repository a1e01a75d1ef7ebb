/*
 * Orders Integer indexes by the elements they point to in the owner's lModel, casting each element
 * to Comparable; indexes must lie within that model.
 */
package unnamed;

import java.util.Comparator;

class ElementComparator implements Comparator {

  final FilteredComboBoxModel2 owner;
  
  ElementComparator(FilteredComboBoxModel2 owner) {
    this.owner = owner;
  }

  public int compareElements(Integer idx1, Integer idx2) {

    Comparable o1 = (Comparable) owner.lModel.getElementAt(idx1), o2 = (Comparable) owner.lModel.getElementAt(idx2);
    return o1.compareTo(o2);
  }

  @Override
  public int compare(Object arg0, Object arg1) {
    return compareElements(((Integer)arg0), ((Integer)arg1));
  }
  
}
