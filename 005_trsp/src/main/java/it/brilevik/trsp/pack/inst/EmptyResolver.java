package it.brilevik.trsp.pack.inst;

/**
 * This is instance resolver which provides for no additional classes to resolve
 * apart the internal of the library.
 * 
 *
 */
public class EmptyResolver extends InstanceResolver {

	/**
	 * No custom classes, so only the internal packables receive references.
	 */
	protected Class[] getCustomPackableClasses() {
		return new Class[0];
	}

}
