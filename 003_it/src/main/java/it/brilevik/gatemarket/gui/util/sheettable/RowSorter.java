package it.brilevik.gatemarket.gui.util.sheettable;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Sorts rows by one column and hands the resulting model row order to a FilteredTableModel.
 */
public class RowSorter implements RowFilter2 {
	protected int column = -1;
	private FilteredTableModel rowMapping;
	private TableModel model;
	private boolean toggled = false;
	private boolean initialSort = true;
	private Vector tableCols;

	public RowSorter() {}

	public RowSorter(TableModel model, ColumnMenuTable table) {
		this.model = model;
		rowMapping = new FilteredTableModel(model, table, true);
		rowMapping.setModelFilter(this);
	}

	public void applyFilter() {

		// first, extract the column we're working with. Also, be sure to keep track of the rows
		// which are placed on the filter list which contain null values in a particular column.
		// They will be shoved on the top or bottom at the end, depending on whether we need to
		// toggle.
		ArrayList tableVals = new ArrayList();
		Vector nullVals = new Vector();
		Vector nullIndexes = new Vector();
		Vector numNulls = new Vector();
		// With a negative column nothing is collected, so the mapping ends up empty.
		if(column >= 0) {
			for(int i = 0; i < model.getRowCount(); i++) {
				Object candidate = model.getValueAt(i, column);
				if(candidate != null) {
					tableVals.add(candidate);
					// numNulls[k] records how many null rows came before the kth non-null value,
					// so that value's model row is k plus this count. For example, with nulls in
					// rows 0 and 3, value index 2 sits in model row 4.
					numNulls.add(new Integer(nullIndexes.size()));
				} else
					nullIndexes.add(new Integer(i));
			}
		}

		// sort it.
		Object[] sortyarray = tableVals.toArray();
		// mergeSort needs a source and a destination holding the same data; keys is permuted
		// alongside dest.
		Object[] dest = sortyarray.clone();
		int[] keys = new int[sortyarray.length];
		// keys start as the identity mapping
		for(int i = 0; i < sortyarray.length; i++) {
			keys[i] = i;
		}

		// Sort the keys to keep tabs on the mapping (what corresponds to what?)
		mergeSort(dest, sortyarray, keys.clone(), keys, 0, sortyarray.length, 0);
		int nullh = 0;

		// Ok. Keys are sorted. Now make a list of indices corresponding to these keys, but take
		// into account the null values.
		int[] sortedkeys = new int[tableVals.size() + nullIndexes.size()];
		for(int i = 0; i < sortedkeys.length; i++) {
			if(i < nullIndexes.size()) {
				sortedkeys[i] = ((Integer) nullIndexes.get(nullh++)).intValue();
			} else {
				// keys holds positions among non-null values; adding the count of preceding nulls
				// turns each into a model row.
				sortedkeys[i] = keys[i - nullIndexes.size()] + ((Integer) numNulls.get(keys[i - nullIndexes.size()])).intValue();
			}
		}

		// Decide from the toggle state and initialSort whether to reverse the order.
		if(!initialSort)
			if(!toggled) toggled = true;
			else {reverseArray(sortedkeys); toggled = false;}
		else
			if(toggled)
				toggled=true;
				else {reverseArray(sortedkeys); toggled=false;}

		// Give our array to the table model!
		rowMapping.setIndexes(sortedkeys);
	}

	public void filterByValue(int column, Object value) {
		filterColumn(column, null); // irrelevant
	}

	public void filterColumn(int column, Object values[]) {
		this.column = column;
		// sort with initialSort cleared, then set it again
		initialSort = false;
		applyFilter();
		initialSort = true;
		// The event is fired after the new mapping is in place, so listeners see the new order.
		rowMapping.tableChanged(new TableModelEvent(rowMapping));
	}

	/**
	 * Only the first column in the array is used.
	 */
	public void filterColumns(int column[], Object values[]) { filterColumn(column[0], values); }

	public void setModel(TableModel model, ColumnMenuTable table) {
		this.model = model;
		rowMapping = new FilteredTableModel(model, table, true);
		rowMapping.setModelFilter(this);
	}

	public FilteredTableModel getFilteredModel() { return rowMapping; }

	public void reverse() {

	}

	/**
	 Sort the array into ascending order. cannot handle null values - these will generate exceptions.
	 This algorithm sorts dest in place with a merge sort and permutes destIdx[] to correspond to it,
	 so that destIdx[] tracks the index of each object in the unsorted array.
	 */
	private static void mergeSort(Object[] src, Object[] dest, int[] srcIdx, int[] destIdx, int low, int high, int off) {
		// Values must be non-null and mutually Comparable.
		int length = high-low;

		// Insertion sort on smallest arrays
		if(length < 7) {
			for(int i=low; i < high; i++)
				for(int j=i; j > low &&
				((Comparable) dest[j-1]).compareTo(dest[j]) > 0; j--) {
					swapObjects(dest, j, j-1);
					swapInts(destIdx, j, j-1);
				}
			return;
		}

		// Recursively sort halves of dest into src
		int destLow  = low;
		int destHigh = high;
		// off realigns indexes between the two arrays; applyFilter always passes 0.
		low  += off;
		high += off;
		int mid = (low + high) >> 1;
		mergeSort(dest, src, destIdx, srcIdx, low, mid, -off);
		mergeSort(dest, src, destIdx, srcIdx, mid, high, -off);

		// If list is already sorted, just copy from src to dest
		if(((Comparable) src[mid-1]).compareTo(src[mid]) <= 0) {
			System.arraycopy(src, low, dest, destLow, length);
			System.arraycopy(srcIdx, low, destIdx, destLow, length);
			return;
		}

		// Merge sorted halves (now in src) into dest

		int p = low;
		int q = mid;
		for(int i = destLow; i < destHigh; i++) {
			if(q >= high)
				{dest[i] = src[p]; destIdx[i]=srcIdx[p++];}
			else if(p >= mid)
				{dest[i]=src[q]; destIdx[i]=srcIdx[q++];}
			else if(((Comparable) src[p]).compareTo(src[q]) <= 0)
				{dest[i]=src[p]; destIdx[i]=srcIdx[p++];}
			else
				{dest[i]=src[q]; destIdx[i]=srcIdx[q++];}
		}
	}

	/**
	 Swap two objects in an array.
	 */
	private static void swapObjects(Object[] x, int a, int b) {
		Object t = x[a];
		x[a] = x[b];
		x[b] = t;
	}

	private static void swapInts(int[] x, int a, int b) {
		int t = x[a];
		x[a] = x[b];
		x[b] = t;
	}

	/**
	 Reverses the array in place.
	 */
	private static void reverseArray(int[] array) {
		int low = 0;
		// Only the first half is swapped with its mirror position; the middle element of an
		// odd-length array stays where it is.
		int high = array.length/2;
		int i;
		for (i=low; i<high; i++){
			swapInts(array, i, array.length-i-1);
		}
	}
}
