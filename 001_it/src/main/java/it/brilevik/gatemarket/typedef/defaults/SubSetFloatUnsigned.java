/*
 * Defines a non-empty, trimmed set type written inside square brackets whose elements use
 * SubNumberGroupedUnsigned. The element type is attached only when initialize runs.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubSetFloatUnsigned extends TypeSet {

	public SubSetFloatUnsigned() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubSetFloatUnsigned(Integer scope, Integer type) {
		super(scope, type);
		setLeftBracket('[');
		setRightBracket(']');
		// Prefix and suffix repeat the bracket characters, so both ends use square brackets.
		setPrefix('[');
		setSuffix(']');
		setAllowEmpty(false);
		setTrimmed(true);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public void initialize(TypeRegistry typeRegistry) {
		TypeDefinition eltType = typeRegistry.getType(SubNumberGroupedUnsigned.class.getName());
		// Each call appends another " of " suffix to the name, so this should run once per
		// instance.
		name = name + " of " + eltType.getName();
		setElementType(eltType);
		eltType = null;
	}
}
