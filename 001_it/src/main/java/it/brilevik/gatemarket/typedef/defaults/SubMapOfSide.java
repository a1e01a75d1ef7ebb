/*
 * Defines a map type whose values use SubStringSide and which keeps no events.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubMapOfSide extends TypeMap {

	public SubMapOfSide() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubMapOfSide(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	protected void resolveValueType(TypeRegistry typeRegistry) {
		// The registry is searched by fully qualified class name, so SubStringSide must be
		// registered under it.
		valueType = typeRegistry.getType(SubStringSide.class.getName());
	}
}
