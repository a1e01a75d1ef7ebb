/*
 * A sorted set of member names that also holds a SelectionController, with a toString that prints
 * one indented dash line per name.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import java.util.Iterator;
import java.util.TreeSet;

class MemberNameSet extends TreeSet {
	final SelectionController selectionController;
	
	MemberNameSet(SelectionController selectionController) {
		super();
		this.selectionController = selectionController;
	}
	
	/**
	 * An empty set gives an empty string; otherwise the output starts and ends with a newline, so
	 * {A,B} gives "\n-      A\n-      B\n". Elements are cast to String.
	 */
	@Override
	public String toString() {
		Iterator it = iterator();
		if(!it.hasNext()) return "";
		StringBuilder sb = new StringBuilder();
		sb.append('\n');
		while(true) {
			sb.append("-      " + (String)it.next());
			if(!it.hasNext()) {
				sb.append('\n');
				return sb.toString();
			}
			sb.append('\n');
		}
	}
}
