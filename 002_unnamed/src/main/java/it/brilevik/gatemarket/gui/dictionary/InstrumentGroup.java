package it.brilevik.gatemarket.gui.dictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class InstrumentGroup {
	/**
	 * @param _code codice del gruppo
	 * @param _name nome del gruppo
	 */
	public InstrumentGroup(DictionaryDialog _dialog, String _code, String _name) {
		dialog = _dialog;
		code = _code;
		name = _name;
		items = new ArrayList();
	} // InstrumentGroup()

	/**
	 * Aggiunge un item al gruppo controllando che non sia già presente.
	 * @param line item da aggiungere
	 */
	public void add(String line) {
		// Ignores duplicates, so each item appears once.
		if (!items.contains(line)) {
			items.add(line);
		} // if
	}  // add()

	/**
	 * Ritorna una stringa contenente codice, nome del gruppo e items ordinati, separati da tabulazioni.
	 */
	public String getString() {
		StringBuffer buffer = new StringBuffer();
		String elem;

		// Three tabs separate the code from the name, and one tab precedes each item. For example,
		// code X, name N and items b, a give "X\t\t\tN\ta\tb".
		buffer.append(code).append("\t\t\t").append(name); // codice, descrizione
		// in fondo gli items, previa sort
		Collections.sort(items);
		for (Iterator i = items.iterator(); i.hasNext(); ) {
			elem = (String) i.next();
			buffer.append("\t").append(elem);
		} // for
		return (buffer.toString());
	} // getString()

	private String code;
	String name;
	List items; // contiene oggetti di tipo String
	final DictionaryDialog dialog;
} // InstrumentGroup
