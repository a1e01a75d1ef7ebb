/*
 * A type definition that sorts with one ObjectComparator and keeps the default alignment. It
 * offers no text formatting and no Format, returning null for both. It keeps a reference to its
 * MonitorAllTab owner.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.text.Format;
import java.util.Comparator;

class AllTabClosure5 extends TypeDefinition {
	/**
	 * Created once per definition, so every getComparator call returns the same instance.
	 */
	private Comparator comparator = new ObjectComparator();
	final MonitorAllTab owner;

	AllTabClosure5(MonitorAllTab owner, Integer first, Integer second) {
		super(first, second);
		this.owner = owner;
	}

	@Override
	public String formatValue(Object value) {
		return null;
	}

	@Override
	public Integer getAlignment() {
		return ALIGN_DEFAULT;
	}

	@Override
	public Comparator getComparator() {
		return this.comparator;
	}

	@Override
	public Format getFormatter() {
		return null;
	}
}
