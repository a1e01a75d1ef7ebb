package it.brilevik.trsp.common;

import it.brilevik.trsp.pack.Packable;

import java.io.Serializable;

/**
 * keep-alive message
 */
public class KAlive implements Packable, Serializable {

	private static final long serialVersionUID = -739166333285617312L;
	/**
	 * One reference serves all instances, set through any of them.
	 */
	private static transient Byte reference;

	/**
	 * if input is KAlive return true; false in any other case
	 * @param obj object to compare
	 * @return true if input is KAlive instance
	 */
	@Override
	public boolean equals(Object obj) {
		// All keep-alive instances are equal, but hashCode is not overridden, so hash-based
		// collections will not treat them as equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof KAlive)
			return true;
		return false;
	}

	private static final String TOSTRING = "k-a";

	@Override
	public String toString() {
		return TOSTRING;
	}

	@Override
	public void setClassReference(Byte reference) {
		KAlive.reference = reference;
	}

	@Override
	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer sb, int offset) {
		// no data to pack
	}

	@Override
	public int buildFromPackedFormat(String info, int offset, int limit)
			throws InstantiationException, IllegalAccessException {
		// Nothing is packed, so nothing is read and the offset is returned as is.
		return offset;
	}
}
