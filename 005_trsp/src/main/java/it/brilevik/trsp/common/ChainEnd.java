package it.brilevik.trsp.common;

import it.brilevik.trsp.pack.Packable;

import java.io.Serializable;

/**
 * message notifying the end of a transmitted chain
 */
public class ChainEnd implements Packable, Serializable {

	private static final long serialVersionUID = -719166313285117822L;
	/**
	 * The reference is shared by all instances, so setting it on one changes it for every
	 * chain-end.
	 */
	private static transient Byte reference;

	/**
	 * any chain-end instance equals any other chain-end instance
	 * @param obj object to compare
	 * @return true if input is a chain-end instance
	 */
	@Override
	public boolean equals(Object obj) {
		// Every chain-end equals every other, yet hashCode is not overridden, so hash-based
		// collections will not treat them as equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof ChainEnd)
			return true;
		return false;
	}

	private static final String TOSTRING = "chain-end";

	/**
	 * @return constant message
	 */
	@Override
	public String toString() {
		return TOSTRING;
	}

	@Override
	public void setClassReference(Byte reference) {
		ChainEnd.reference = reference;
	}

	@Override
	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer sb, int offset) {
		//.. nessun dato da impacchettare dato che non ho alcun membro... vi sono intrinsechi
	}

	@Override
	public int buildFromPackedFormat(String info, int offset, int limit)
			throws InstantiationException, IllegalAccessException {
		// Nothing is packed, so reading consumes no characters and the offset is returned
		// unchanged.
		return offset; // informazione intrinseca; nessun dato da estrarre!
	}
}
