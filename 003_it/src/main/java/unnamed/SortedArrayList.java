package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * An ArrayList that keeps itself sorted, even after adds.
 * 
 * 
 */
public class SortedArrayList extends ArrayList {

    private Comparator comparator;

    // sort the whole thing on each addAll.
    // a bit slow, but uses the built in mergesort
    private void sortInPlace() {
        Collections.sort(this, comparator);
    }

    public SortedArrayList(Comparator c) {
        this.comparator = c;
    }

    public SortedArrayList(Collection collection, Comparator c) {
        super(collection);
        this.comparator = c;
    }

    @Override
    public boolean add(Object ao) {
        int pos = Collections.binarySearch(this, ao, comparator);
        if (pos >= 0) {
            return false;
        }
        super.add(-pos - 1, ao);
        return true;
    }

    @Override
    public boolean addAll(Collection collection) {
        boolean b = super.addAll(collection);
        sortInPlace();
        return b;
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        boolean b = super.addAll(index, collection);
        sortInPlace();
        return b;
    }
}
