/*
 * Defines a map type whose values use SubStringBoolean and which keeps no events.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubMapOfBoolean extends TypeMap {

	public SubMapOfBoolean() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubMapOfBoolean(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	protected void resolveValueType(TypeRegistry typeRegistry) {
		// The registry is searched by fully qualified class name, so that type must be registered
		// under it.
		valueType = typeRegistry.getType(SubStringBoolean.class.getName());
	}
}
