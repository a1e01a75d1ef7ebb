/*
 * Defines a non-empty, trimmed set type written inside square brackets whose elements use
 * SubNumberGrouped. The element type is attached only when initialize runs.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubSetFloat extends TypeSet {

	public SubSetFloat() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubSetFloat(Integer scope, Integer type) {
		super(scope, type);
		setLeftBracket('[');
		setRightBracket(']');
		// Prefix and suffix use the same characters as the brackets, so both are square brackets.
		setPrefix('[');
		setSuffix(']');
		setAllowEmpty(false);
		setTrimmed(true);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public void initialize(TypeRegistry typeRegistry) {
		TypeDefinition eltType = typeRegistry.getType(SubNumberGrouped.class.getName());
		// Each call appends another " of " suffix, so this should run once per instance.
		name = name + " of " + eltType.getName();
		setElementType(eltType);
		eltType = null;
	}
}
