/*
 * Defines a map type with plain TypeString values and no trigger or refresh events.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubMapOfString extends TypeMap {

	public SubMapOfString() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubMapOfString(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	protected void resolveValueType(TypeRegistry typeRegistry) {
		// The registry is searched by fully qualified class name, so TypeString must be registered
		// under it.
		valueType = typeRegistry.getType(TypeString.class.getName());
	}
}
