/*
 * Defines a map type whose values use SubNumberLong and which keeps no events.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubMapOfLong extends TypeMap {

	public SubMapOfLong() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubMapOfLong(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	protected void resolveValueType(TypeRegistry typeRegistry) {
		// The registry is searched by fully qualified class name, so SubNumberLong must be
		// registered under it.
		valueType = typeRegistry.getType(SubNumberLong.class.getName());
	}
}
