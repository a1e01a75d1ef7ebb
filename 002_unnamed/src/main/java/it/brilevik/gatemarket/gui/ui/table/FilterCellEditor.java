package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Permette di eseguire modifiche alle cell utilizzando il pop-up combo-box per il filtro
 */
class FilterCellEditor extends DefaultCellEditor implements ItemListener,PopupMenuListener
{
	private JComboBox combo;
	private String col;
	private int idx;
	private boolean ignoreEvents=false;
	final ColumnFilterHandler owner;
	
	/**
	 * Crea l'editor
	 */
	public FilterCellEditor(ColumnFilterHandler owner, ComboBoxModel model)
	{
		super(new JComboBox(model));
		this.owner=owner;
		combo=(JComboBox)getComponent();
		combo.addItemListener(this);
		combo.addPopupMenuListener(this);
	}
	
	/**
	 * Imposto la colonna dell'editor
	 */
	public void setColumn(String c, int i)
	{
		col=c;
		idx=i;
	}
	
	/**
	 * Ottengo il nome della colonna dell'editor
	 */
	public String getColumn()
	{
		return col;
	}
	

	/**
	 * Ottengo l'indice della colonna dell'editor
	 */
	public int getColumnIndex()
	{
		return idx;
	}
	
	/**
	 * Ottengo la combo box associata all'editor
	 */
	public JComboBox getCombo()
	{
		return combo;
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
	}
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		// Ends editing, takes the combo off the header, then clears the selection. Clearing it
		// means picking the same value again still fires SELECTED.
		stopCellEditing();
		owner.removeEditor();
		combo.setSelectedIndex(-1);
	}
	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}
	
	/**
	 * Imposto l'ignoring degli evento
	 */
	public void setIgnoreEvents(boolean ignore) {
		ignoreEvents=ignore;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Set while the handler rebuilds the list, so programmatic selections are not treated as
		// user choices.
		if (ignoreEvents) {
			return;
		}
		// Each change fires a DESELECTED event for the old item and a SELECTED event for the new
		// one; only the new one is applied.
		if (e.getStateChange()!=e.SELECTED) return;
		owner.applyEditorValue(e.getItem());

	}
	
}
