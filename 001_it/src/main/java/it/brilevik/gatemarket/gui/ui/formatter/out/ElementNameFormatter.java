/*
 * Shows a member code as its description. It looks the code up in a map filled once in the
 * constructor from the MemberConfig member list, and codes not in the map show as their own text.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ListModel;

import unnamed.MemberEntry;
import unnamed.MemberConfig;

public class ElementNameFormatter extends Format {

	/**
	 * Filled only in the constructor, so members added to the list model later are not found. When
	 * a code repeats, the last entry wins.
	 */
	private Map ccMEls = new HashMap();

	public ElementNameFormatter() {
		ListModel list = MemberConfig.create(null, null, null).getMemberListModel();
		MemberEntry e;
		for (int i = 0; i < list.getSize(); i++) {
			e = (MemberEntry) list.getElementAt(i);
			this.ccMEls.put(e.getCode(), e);
		}
		e = null;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

		if (obj == null)
			return (toAppendTo.append(""));

		MemberEntry e = (MemberEntry) this.ccMEls.get(obj);

		if (e != null)
			return toAppendTo.append(e.getDescription());
		else
			return toAppendTo.append(obj.toString());
	}

	public Object	parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

}
