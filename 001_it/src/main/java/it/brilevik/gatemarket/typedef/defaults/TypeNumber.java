/*
 * Floating-point type definition: values are sorted with the shared NumericComparator, aligned
 * right and rendered by a NumberFormatter2 that reads this object's grouping flag through
 * GroupingUsable. formatValue accepts only Number values.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.GroupingUsable;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.NumericComparator;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.text.Format;
import java.util.Comparator;

/**
 * @class public class Number
 *
 * Questa classe rappresenta un numero a virgola mobile
 *
 */
public class TypeNumber extends TypeDefinition implements GroupingUsable {

	protected Comparator comparator ;
	/**
	 * Read by NumberFormatter2 through isGroupingUsed, so changing it affects formatters created
	 * afterwards.
	 */
	protected boolean groupingUsed;

	public TypeNumber() {
		this(-1,-1) ;
	}

	/**
	 * Alignment comes from ALIGN_RIGHT, not from the constructor argument. Grouping is off by
	 * default.
	 */
	public TypeNumber(Integer alignment, Integer sqlType) {
		super(alignment,sqlType) ;
		name = "Float Number" ;
		comparator = NumericComparator.getInstance() ;
	    groupingUsed = false;
	    triggerEvents.clear() ;
		refreshEvent = null ;
	}

	public Integer getAlignment() {
		return ALIGN_RIGHT ;
	}

	public Comparator getComparator() {
		return comparator ;
	}

	/**
	 * A new formatter is built on each call and given this object, so it picks up the grouping
	 * flag at that point.
	 */
	public Format getFormatter() {
		return new NumberFormatter2(this);
	}

	public String formatValue(Object value) {
		if (!(value instanceof Number)) {
			return null ;
		}
		// Non-Number values, including null, return null instead of reaching the formatter.
		return getFormatter().format(value) ;
	}

	public void setGroupingUsed(boolean groupingUsed) {
		this.groupingUsed = groupingUsed;
	}

	public boolean isGroupingUsed() {
		return this.groupingUsed;
	}
}
