package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColumnFilter2;

/** The instruments whose shown value of the column starts with the text typed. */
class InstrumentTextFilter extends ColumnFilter2 {

	InstrumentTextFilter(String text) {
		List values = new ArrayList();
		values.add(text);
		setList(values);
		setWildcard(true);
	}
}
