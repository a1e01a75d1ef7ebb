/*
 * Defines a map type whose values use SubNumberLongUnsigned and which keeps no trigger or refresh
 * events.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubMapOfLongUnsigned extends TypeMap {

	public SubMapOfLongUnsigned() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubMapOfLongUnsigned(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	protected void resolveValueType(TypeRegistry typeRegistry) {
		// The registry is searched by fully qualified class name, so that type must be registered
		// under it.
		valueType = typeRegistry.getType(SubNumberLongUnsigned.class.getName());
	}
}
