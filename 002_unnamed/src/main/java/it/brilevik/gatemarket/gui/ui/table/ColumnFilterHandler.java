package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.TextSource;

/**
 * Traccia e aggiusta il filtering applicato dalle colonne, coordinando
 * filter lists, editing, e l'aspetto grafico.
 * 
 * @public
 */
public class ColumnFilterHandler implements TableDataListener
{
	private GTable table;
	
	private TableFilter[] columns;
	private Map comparators;
	private Map filters;
	private TextSource textSettings;
	
	private FilterCellEditor editor;
	private FilterListModel listModel;
	
	private boolean hasBlankValues;
	
	/**
	 * Istanzio i lavoratori sotterranei
	 */
	public ColumnFilterHandler (GTable table,
								TextSource textSettings,
								TableFilter[] columns)
	{
		// The table registers this handler as a listener here, so the handler must be built only
		// once per table.
		this.table=table;
		this.textSettings=textSettings;
		this.columns=columns;
		
		this.comparators=new HashMap();
		
		this.filters=new HashMap();
		
		this.listModel=new FilterListModel(this);
		this.editor=new FilterCellEditor(this,listModel);
		
		table.addGTableListener(this);
		
	}
	
	// Per intercettare i filtri
	
	private List listeners;
	
	/**
	 * Aggiungo il listener passato come parametro
	 */
	public void addListener (FilterListener r)
	{
		// The listener list is created lazily; the fire methods do nothing while no listener
		// has been added.
		if (listeners==null) listeners=new ArrayList();
		listeners.add(r);
	}
	
	/**
	 * Rimuovo il listener passato come parametro
	 */
	public boolean removeListener (FilterListener r)
	{
		if (listeners==null) return false;
		return listeners.remove(r);
	}
	
	/**
	 * Imposto il comparator per gestire le righe della colonna passata come parametro
	 */
	public void setComparator (String k, boolean ascending, Comparator c)
	{
		// Passing ascending=false removes the comparator, which also disables the filter editor
		// for that column, since openFilterEditor requires one.
		if (ascending)
			comparators.put(k,c);
		else
			comparators.remove(k);
	}
	
	/**
	 * Controllo l'esistenza di un comparator
	 */
	public boolean hasComparator (String k)
	{
		return comparators.containsKey(k);
	}
	
	public void columnChanged(String columnName)
	{
	}
	
	/**
	 * Returns a copy, so callers cannot change the handler's array; null stays null.
	 */
	public TableFilter[] getColumns()
	{
		TableFilter[] result=null;
		if (columns!=null)
		{
			result=new TableFilter[columns.length];
			System.arraycopy(columns,0,result,0,columns.length);
		}
		return result;
	}
	
	/**
	 * Imposto i fitltri
	 */
	public void setFilters(GTable ct, TableFilter[] f)
	{
		// Filters already held per column are dropped from f, so collectColumns never lists them
		// twice. If nothing is left, columns becomes null rather than an empty array.
		if (f==null)
		{
			this.columns=null;
			return;
		}
		Collection c=filters.values();
		LinkedList result=new LinkedList();
		for (int i=0;i<f.length;i++)
		{
			if (!c.contains(f[i])) result.add(f[i]);
		}	
		if (result.size()==0) this.columns=null;
		else this.columns=(TableFilter[])result.toArray(new TableFilter[result.size()]);
	}
	
	public void repaintEvent(int source, int index, int length)
	{
	}

	public void rowChanged(Object row, int column, int key)
	{
	}
	
	
	/**
	 * Imposto le colonne da filtrare
	 */
	public TableFilter[] filterColumns(TableFilter[] c)
	{
		setFilters(table,c);
		return collectColumns();
	}
	
	
	/**
	 * Chiamata dopo il cambiamento provocato dall'editor.
	 * Inviare il filtro aggiornato a GTable.applyFilter().
	 */
	final void applyEditorValue (Object m)
	{
		Object selectedValue=m;
		int selectedValueIndex=listModel.getIndexOf(selectedValue);
		String columnKey=editor.getColumn();
		
		ColumnValueFilter cvf;
		
		// impostare il nuovo filtro
		cvf=setFilter(columnKey,null);
		
		// avvisare i listener prima della modifica
		fireBeforeFilter(table,columnKey,cvf);
		
		String newHeaderText=table.getColumnController().getColumnTitle(columnKey);

		// il placeholder servira' tra breve
		String valueToShow=null;
		
		// intanto regolare quello che si puo' regolare

		if (selectedValueIndex==0)
		{
			// il primo elemento: rimuovere il filtro per quella colonna
			table.addFilter(cvf);
			// The filter is passed to addFilter and then dropped from the map, so later
			// collectColumns calls no longer include this column.
			removeFilter(columnKey);
			fireAfterFilter(table,columnKey,cvf);
			// basta
			table.getColumnModel().getColumn(editor.getColumnIndex()).setHeaderValue(newHeaderText+"");
			return;
		}

		// vedere se ci sono veri valori null nella tabella
		if (hasBlankValues)
		{
			// andare a controllare
			int totalElements=listModel.getSize();
			// With blank values, the last entry is the second-to-last placeholder (empty=false,
			// value null) and the one before it sets empty=true; see the order in
			// loadFilterValues.
			if (selectedValueIndex==totalElements-1)
			{
				cvf.setEmpty(false);
				cvf.setValue(null);
			}
			else
			if (selectedValueIndex == totalElements-2)
			{
				cvf.setEmpty(true);
				cvf.setValue(null);
			}
			else
			{
				cvf.setEmpty(false);
				cvf.setValue(selectedValue);
			}
		}
		else
		{
			// Non ci sono valori veri null-- quindi dobbiamo mostrare
			// per forza il valore scelto
			cvf.setEmpty(false);
			cvf.setValue(selectedValue);
		}

		// Fare impostare il nuovo filtro (notare che la colonna filtrata e' ripresa
		// dall'oggetto ColumnValueFilter)
		
		valueToShow=selectedValue.toString();
		
		newHeaderText+=" ("+valueToShow+")";
		table.getColumnModel().getColumn(editor.getColumnIndex()).setHeaderValue(newHeaderText);
		
		// The local array shadows the filters map field.
		TableFilter[] filters=collectColumns();
		table.applyFilter(filters);

	}
	
	/**
	 * Rimuovo il filtro associato alla colonna passata come parametro
	 */
	public ColumnValueFilter removeFilter(String columnKey)
	{
		return (ColumnValueFilter)filters.remove(columnKey);
	}
	
	/**
	 * Imposto il filtro
	 */
	public ColumnValueFilter setFilter(String columnKey, ColumnValueFilter filter)
	{
		// rimuovere l'attuale e tenerlo nel caso che c'era da riutilizzare
		ColumnValueFilter current=(ColumnValueFilter)filters.remove(columnKey);
		
		// se non abbiamo un filtro nuovo, riutilizziamo l'attuale
		if (filter==null) filter=current;
		
		// This is the only place a column filter object is created.
		if (filter==null) filter=new ColumnValueFilter();

		filters.put(columnKey, filter);
		filter.setColumnKey(columnKey);

		return filter;		
	}
	
	private TableFilter[] collectColumns()
	{
		int N=0;
		if (columns!=null) N=columns.length;
		// Column filters come first in map order (no fixed order in a HashMap), then the extra
		// filters in their given order.
		TableFilter[] result=new TableFilter[filters.size()+N];
		int j=0;
		for (Iterator i=filters.values().iterator();i.hasNext();j++)
			result[j]=(ColumnValueFilter)i.next();
		if (columns!=null)
		{
			for (int i=0,L=columns.length;i<L;i++) result[j++]=columns[i];
		}
		return result;
	}

	private void fireAfterFilter (GTable t,String k, ColumnValueFilter v)
	{
		if (listeners==null) return;
		for (Iterator i=listeners.iterator();i.hasNext();)
		{
			((FilterListener)i.next()).afterFilterChange(t,k,v);
		}
	}
	private void fireBeforeFilter (GTable t,String k, ColumnValueFilter v)
	{
		if (listeners==null) return;
		for (Iterator i=listeners.iterator();i.hasNext();)
		{
			((FilterListener)i.next()).beforeFilterChange(t,k,v);
		}
	}
	
	/**
	 * Mostro l'editor per la colonna
	 */
	protected void openFilterEditor (String columnKey)
	{
		// Columns without a comparator get no filter editor.
		if (!hasComparator(columnKey)) return;
		int index=table.getColumnModel().getColumnIndex(columnKey);
		
		editor.setColumn(columnKey,index);
		
		// Mettere nella lista di selezioni i valori dalla colonna (se sono stringhe valide)
		loadFilterValues();

		table.getTableHeader().add(editor.getCombo());
		editor.getCombo().setBounds(table.getTableHeader().getHeaderRect(index));
		editor.getCombo().requestFocus();
		
		// Events are muted so that selecting index 0 and removing it does not reach
		// applyEditorValue and clear the filter. Afterwards the list starts with the "all" text
		// entry, so index 0 during editing means that entry, not the column name.
		editor.setIgnoreEvents(true);
		editor.getCombo().setSelectedIndex(0);
		listModel.removeElementAt(0);
		editor.setIgnoreEvents(false);
		editor.getCombo().showPopup();
	}
	
	/*
	 * Crea la lista di valori per il filtro
	 */
	private void loadFilterValues()
	{
		// This flag must be reset before every load, because applyEditorValue reads it to decide
		// what the last two list entries mean.
		hasBlankValues=false;
		listModel.removeAllElements();

		RowController3 t=table.getRowController();
		KeyedTableModel m=(KeyedTableModel)table.getModel();
		String columnKey=editor.getColumn();

		HashSet set=new HashSet();
		for (int i=0,C=t.getRowCount();i<C;i++)
		{
			Object current=m.getValueAt(t.convertRowViewToRowKey(i),columnKey);
			// Both null and "" count as blank. Neither is added to the set; they only raise the
			// flag.
			if (current==null || current.equals(""))
			{
				hasBlankValues=true;
				continue;
			}
			set.add(current);
		}
		
		// ordinare l'insieme
		List ls=new ArrayList(set);
		// The comparator exists because openFilterEditor checked for it. Values are de-duplicated
		// through equals/hashCode before sorting.
		Collections.sort(ls,(Comparator)comparators.get(columnKey));
		listModel.addElement(table.getColumnController().getColumnTitle(editor.getColumn()));
		listModel.addElement(this.textSettings.getText121());
		for (Iterator i=ls.iterator();i.hasNext();)
		{
			listModel.addElement(i.next());
		}
		
		// aggiungere placeholder per il valore null e "vuoto"
		if (hasBlankValues)
		{
			listModel.addElement(textSettings.getText122());
			listModel.addElement(textSettings.getText123());
		}
		
	}

	public void removeEditor()
	{
		if (editor!=null)
		{
			// Removing the combo does not repaint the header by itself, so the header rectangle is
			// repainted explicitly.
			table.getTableHeader().remove(editor.getCombo());
			table.getTableHeader().repaint(table.getTableHeader().getHeaderRect(editor.getColumnIndex()));
		}
	}
	
	/**
	 * Libera le risorse
	 */
	public void destroy()
	{
		table=null;
		columns=null;
		if (comparators!=null)
		{
			comparators.clear();
			comparators=null;
		}

		if (filters!=null)
		{
			filters.clear();
			filters=null;
		}

		if (listeners!=null)
		{
			listeners.clear();
			listeners=null;
		}

		// Only the list is emptied. editor and listModel stay set while table becomes null, so
		// later calls that touch the table would fail.
		this.listModel.removeAllElements();
	}
	
}
