/*
 * Defines a map type whose values use SubNumberGroupedUnsigned and which keeps no trigger or
 * refresh events.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubMapOfNumberGroupedUnsigned extends TypeMap {

	public SubMapOfNumberGroupedUnsigned() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubMapOfNumberGroupedUnsigned(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	protected void resolveValueType(TypeRegistry typeRegistry) {
		// The registry is searched by fully qualified class name, so that type must be registered
		// under it.
		valueType = typeRegistry.getType(SubNumberGroupedUnsigned.class.getName());
	}
}
