/*
 * A combo box whose editor is a TPFormattedTextField built from a NumberFormatter2. Each
 * constructor runs initEditor after the superclass has set up the model. initEditor installs the
 * editor, registers this box for the editor's value changes, hands the model's items to the editor
 * and puts a blank first entry in. A value change in the editor selects the new formatted text,
 * and every selection also sets the box's tooltip to that item's text.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class FormattedComboBox extends CustomComboBox implements
		ValueChangeListener {
	public FormattedComboBox(NumberFormatter2 viewingFormat) {
		initEditor(viewingFormat);
	}

	public FormattedComboBox(ComboBoxModel aModel, NumberFormatter2 viewingFormat) {
		super(aModel);
		initEditor(viewingFormat);
	}

	/**
	 * Keeps the tooltip in step with the selection; a null selection gives an empty tooltip.
	 */
	public void setSelectedIndex(int anIndex) {
		super.setSelectedIndex(anIndex);
		Object item = getSelectedItem();
		setToolTipText((item == null) ? ""
				: item.toString());
	}
	
	public void setSelectedItem(Object anObject) {
		super.setSelectedItem(anObject);
		setToolTipText((anObject == null) ? ""
				: anObject.toString());		
	}
	
	private void initEditor(NumberFormatter2 viewingFormat) {
		m_editor = new FormattedComboBoxEditor(viewingFormat);
		setEditor(m_editor);
		setEditable(true);
		m_editorcomponent = (TPFormattedTextField) m_editor
				.getEditorComponent();
		m_editorcomponent.addValueChangeListener(this);
		updateEditorItems(getModel());
		// Puts a blank entry at index 0 unless the first item is already null or empty,
		// or the model is not mutable.
		Object initialBlankItem = getItemAt(0);
		if (initialBlankItem == null
				|| initialBlankItem.toString().length() == 0) {
		} else if (getModel() instanceof javax.swing.MutableComboBoxModel) {
			insertItemAt("", 0);
			// Selecting the inserted blank entry makes the box start empty instead of on the first
			// real item.
			setSelectedIndex(0);
		}
	}
	public FormattedComboBox(Object[] items, NumberFormatter2 viewingFormat) {
		super(items);
		initEditor(viewingFormat);
	}
	public FormattedComboBox(Vector items, NumberFormatter2 viewingFormat) {
		super(items);
		initEditor(viewingFormat);
	}

	/**
	 * JComboBox constructors call setModel before initEditor has created the editor field, so the
	 * null check skips the editor update during construction.
	 */
	public void setModel(ComboBoxModel aModel) {
		super.setModel(aModel);
		if (m_editorcomponent == null)
			return;
		updateEditorItems(aModel);
	}

	/**
	 * Collects every model element in order. An empty model leaves whatever values the editor
	 * already held.
	 */
	private void updateEditorItems(ComboBoxModel aModel) {
		int modelSize = aModel.getSize();
		java.util.ArrayList v = new java.util.ArrayList();
		for (int i = 0; i < modelSize; i++) {
			v.add(aModel.getElementAt(i));
		}
		if (!v.isEmpty()) {
			m_editorcomponent.setMatchingValues(v);
		}
	}

	public void adjustFractionDigits(String viewingRef) {
		m_editorcomponent.setMaximumFractionDigitsFromText(viewingRef);
	}

	public String getText() {
		// Returns the text of the selected item, or null if nothing is selected.
		Object item = getSelectedItem();
		return (item == null) ? null : item.toString();
	}

	public void addValueChangeListener(ValueChangeListener vl) {
		m_editorcomponent.addValueChangeListener(vl);
	}

	public FormattedComboBoxEditor m_editor;
	private TPFormattedTextField m_editorcomponent;

	/**
	 * Goes through setSelectedItem, so the tooltip follows the new text as well.
	 */
	public void setText(String newText) {
		this.setSelectedItem(newText);
	}

	public void onValueChanged(TPFormattedTextField source, String newValFormatted,
			String newValEng, String oldUnformattedValue,
			String oldFormattedValue) {
		setSelectedItem(newValFormatted);
	}
}
