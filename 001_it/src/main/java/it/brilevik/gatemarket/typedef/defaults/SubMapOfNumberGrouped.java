/*
 * Defines a map type whose values use SubNumberGrouped and which keeps no trigger or refresh
 * events.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubMapOfNumberGrouped extends TypeMap {

	public SubMapOfNumberGrouped() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubMapOfNumberGrouped(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	protected void resolveValueType(TypeRegistry typeRegistry) {
		// The registry is searched by fully qualified class name, so SubNumberGrouped must be
		// registered under it.
		valueType = typeRegistry.getType(SubNumberGrouped.class.getName());
	}
}
