/*
 * A resolver that adds no extra classes, so only the nine built-in classes get indexes 0 to 8.
 */
package it.brilevik.trsp.pack.inst;

public class EmptyResolver extends InstanceResolver {

	@Override
	protected Class[] getExtraClasses() {
		return new Class[0];
	}

}
