package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableColumn;

/**
 * Keeps the column bookkeeping of a FilterableTable. keys and entries are parallel lists, so the
 * same index holds a key and its display name. indexToKey maps model indexes to keys, and
 * visibleKeys holds the on-screen order.
 */
public class ColumnController {

	private List entries;
	private Map columnsByKey;
	private List visibleKeys;
	private List keys;
	private FilterableTable table;
	private Map indexToKey;
	private Map comparators;

	public ColumnController(FilterableTable table) {
		this.table=table;
		columnsByKey = new HashMap();
		comparators = new HashMap();
		visibleKeys = new LinkedList();
		indexToKey = new HashMap();
		keys = new ArrayList();
		entries = new ArrayList(); 
	}

	/**
	 * Callers that rely on hidden columns should note that keys absent from the given list stop
	 * being visible.
	 */
	public void replaceVisible(List keys) {
		visibleKeys.clear();
		visibleKeys.addAll(keys);
	}

	public void removeVisible(Object key) {
		visibleKeys.remove(key);
	}

	public boolean hasColumn(String key) {
		return (columnsByKey.get(key)!=null);
	}

	/**
	 * Indica se la colonna con la chiave data e' visibile.
	 */
	public boolean isVisible(String key) {
		return (visibleKeys.contains(key));
	}

	public boolean isVisibleAt(int index){
		String key = (String) keyAt(index);
		return key != null && isVisible(key);
	}

	/**
	 * Definisce il comparator per l'ordinamento sulla colonna identificata dalla chiave;
	 * se non c'e' un comparator la voce viene rimossa.
	 */
	public boolean setComparator(String key, SortableTableModel sortingModel) {
		// A model without a comparator is treated as not sortable, so the key is dropped and false
		// is returned.
		if (sortingModel != null && sortingModel.comparator != null) {
			comparators.put(key, sortingModel);
			return true;
		} else {
			comparators.remove(key);
			return false;
		}
	}

	public SortableTableModel getComparator(String key) {
		return (SortableTableModel) comparators.get(key);
	}

	/**
	 * A duplicate key is ignored entirely, so the first registration wins and the parallel lists
	 * stay aligned.
	 */
	public void addColumn(String entry, String key, TableColumn column, int i) {
		if (columnsByKey.containsKey(key)) 
			return; 
		columnsByKey.put(key, column);
		indexToKey.put(ValueBoxes.boxInt(i), key);
		keys.add(key);
		entries.add(entry);
	}

	public TableColumn setColumnVisible(String key, boolean vis) {
		TableColumn column = (TableColumn) columnsByKey.get(key);
		if (vis) 
			visibleKeys.add(key);
		else
			visibleKeys.remove(key);
		return column;
	}

	/**
	 * This and the following getters return the live collections, so changes made through them
	 * alter the controller's state.
	 */
	public List getEntries() {
		return entries;
	}
	public List getColumns(){
		return keys;
	}
	public List getVisibleKeys(){
		return visibleKeys;
	}
	/**
	 * Both indexes refer to positions in visibleKeys. Removing first shifts later items, so target
	 * is measured in the list after the removal.
	 */
	public void moveColumn(int source, int target) {
		if (source == target) 
			return;
		Object object = (Object) visibleKeys.remove(source); 
		visibleKeys.add(target, object);
	}

	public String keyAt(int modelIndex) {
		return (String) indexToKey.get(ValueBoxes.boxInt(modelIndex));
	}

	public int modelIndexOf(String key) {
		TableColumn column = (TableColumn) columnsByKey.get(key);
		if (column == null) 
			return -1;
		return column.getModelIndex();
	}

	/**
	 * @return la mappa tra chiavi e colonne
	 */
	public Map getColumnsByKey() { 
		return columnsByKey;
	}

	/**
	 * @return la lista delle chiavi delle colonne
	 */
	public List getKeys(){
		return keys;
	}

	public void remove(String key) {
		visibleKeys.remove(key);
	}

	/**
	 * @return la lista delle chiavi sulle quali e' possibile l'ordinamento
	 */
	public List getComparatorKeys(){
		// Returns a copy, so callers may change it without touching the comparator map.
		return new ArrayList(comparators.keySet());
	}

	/**
	 * @return la mappa tra chiavi e comparatori di ordinamento
	 */
	public Map getComparators(){
		return comparators; 
	}

	/**
	 * @return la mappa tra indici del modello e chiavi
	 */
	public Map getIndexToKey(){
		return indexToKey; 
	}

	/**
	 * @param keys la lista delle chiavi
	 */
	public void setKeys(List keys){
		this.keys=keys; 
	}

	/**
	 * @param entries la lista dei nomi delle colonne
	 */
	public void setEntries(List entries){
		this.entries=entries; 
	}

	/**
	 * @param comparators la mappa tra chiavi e comparatori
	 */
	public void setComparators(Map comparators){
		this.comparators=comparators; 
	}

	/**
	 * @param indexToKey la mappa tra indici e chiavi
	 */
	public void setIndexToKey(Map indexToKey){
		this.indexToKey=indexToKey;
	}

	/**
	 * @param keys la mappa tra chiavi e colonne
	 */
	public void setColumnsByKey(Map keys){
		columnsByKey=keys; 
	}

	/**
	 * @param keys la lista delle chiavi visibili
	 */
	public void setVisibleKeys(List keys){
		this.visibleKeys=keys; 
	}

	/**
	 * @return la lista dei nomi delle colonne ordinabili
	 */
	public List getColumnEntries(){
		List entries = getComparatorKeys();
		List list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) 
			list.add(getEntry((String)entries.get(i)));
		return list;
	}

	/**
	 * @param key la chiave della colonna
	 * @return la stringa che identifica la colonna con la chiave <b>key</b>
	 */
	public String getEntry(String key) {
		// If the key is unknown, indexOf gives -1 and get throws IndexOutOfBoundsException.
		int i  = keys.indexOf(key);
		String entry = (String) entries.get(i);
		return entry;
	}

	/**
	 * @param key la chiave della colonna
	 * @return la colonna identificata dalla chiave <b>key</b>
	 */
	public TableColumn getColumn(String key){
		return (TableColumn) columnsByKey.get(key); 
	}

	/**
	 * Rimuove la colonna identificata dalla chiave senza ri-indicizzare le altre.
	 */
	public TableColumn removeColumn(String key){
		if (!columnsByKey.containsKey(key)) 
			return null; 
		
		TableColumn column = (TableColumn) columnsByKey.remove(key);
		// The entry is removed by the key's position, so the parallel lists stay aligned even when
		// two columns share the same display name.
		entries.remove(keys.indexOf(key));
		keys.remove(key);
		visibleKeys.remove(key);
		setComparator(key, null);
		
		Integer index=null;
		// This is a linear search of the reverse mapping. Each key is expected to appear under
		// only one index.
		for (Integer left : (Set<Integer>) indexToKey.keySet()) {
			String value = (String) indexToKey.get(left);
			if (value.equals(key)){ 
				index = left;
				break;
			}
		}
		if (index != null) 
			indexToKey.remove(index);
		
		return column;
	}
	/**
	 * Rimuove la colonna dalla lista delle colonne mostrabili in relazione alla chiave di 
	 * identificazione passato per parametro. A seguito della rimozione della colonna gli indici
	 * del modello delle colonne successive sono ri-indicizzati. 
	 */
	public TableColumn removeColumnAndReindex (String key) {
		if (!columnsByKey.containsKey(key)) 
			return null; 
		
		TableColumn column = (TableColumn) columnsByKey.remove(key);
		entries.remove(keys.indexOf(key));
		keys.remove(key);
		visibleKeys.remove(key);
		setComparator(key, null);
		
		Integer index=null;
		for (Integer left : (Set<Integer>) indexToKey.keySet()) {
			String value = (String) indexToKey.get(left);
			if (value.equals(key)){ 
				index = left;
				break;
			}
		}
		if (index != null) {
			indexToKey.remove(index);
			int modelColumnIndex = index.intValue();
			// The map is copied before it is cleared, because shifted keys would otherwise
			// overwrite entries not yet moved.
			Map temporarySet = new HashMap(indexToKey); 
			indexToKey.clear();
			for (Integer left : (Set<Integer>) temporarySet.keySet()) {
				String value = (String) temporarySet.get(left);
				int modelIndex  = left.intValue();
				if (modelIndex > modelColumnIndex) { 
					modelIndex--; 
				}
				indexToKey.put(ValueBoxes.boxInt(modelIndex), value);
				TableColumn ocm = (TableColumn)columnsByKey.get(value);
				// Every key left in indexToKey is expected to still have a TableColumn, otherwise
				// this throws NullPointerException.
				ocm.setModelIndex(ValueBoxes.boxInt(modelIndex));
			}
		}
		return column;
	}
	
	/**
	 * Rebuilds the index map from the table model's current column order. Use this after the
	 * model's columns change.
	 */
	public void reindexColumns(){
		indexToKey.clear();
		for (String key : (Set<String>)columnsByKey.keySet()) {
			TableColumn col = (TableColumn) columnsByKey.get(key);
			int index = ((KeyedTableModel)table.getModel()).indexOfColumn(key);
			indexToKey.put(ValueBoxes.boxInt(index), key);
			col.setModelIndex(ValueBoxes.boxInt(index));
		}
	}
	/**
	 * After destroy, most methods throw NullPointerException, because the lists and maps are set
	 * to null.
	 */
	public void destroy() {
		if (columnsByKey!=null) {
			columnsByKey.clear();
			columnsByKey=null;
		}
		if (visibleKeys!=null) {
			visibleKeys.clear();
			visibleKeys=null;
		}
		if (keys!=null) {
			keys.clear();
			keys=null;
		}
		if (entries!=null) {
			entries.clear();
			entries=null;
		}
		if (indexToKey!=null) {
			indexToKey.clear();
		}
		if (comparators!=null) {
			comparators.clear();
		}
		table = null;
	}
}
