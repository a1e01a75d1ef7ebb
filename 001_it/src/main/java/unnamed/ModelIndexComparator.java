/*
 * Orders Integer positions of owner.lModel by the Comparable elements stored there. For indices 2
 * and 5, the result is element 2 compared to element 5, so sorting indices sorts by element.
 */
package unnamed;

import java.util.Comparator;

class ModelIndexComparator implements Comparator{
    final SortableListPanel owner;

    ModelIndexComparator(SortableListPanel owner){
      this.owner=owner;
    }
    public int compareIndices(Integer index1, Integer index2){
      return ((Comparable)owner.lModel.getElementAt(index1)).
      compareTo((Comparable)owner.lModel.getElementAt(index2));
    }
    @Override
    public int compare(Object index1, Object index2){
      return compareIndices((Integer)index1,(Integer)index2);
    }
  }
