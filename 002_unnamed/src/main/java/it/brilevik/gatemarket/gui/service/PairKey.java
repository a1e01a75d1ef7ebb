/*
 * Unordered pair of two non-null strings that can serve as a hash key: <a,b> and <b,a> are equal
 * and hash alike.
 */
package it.brilevik.gatemarket.gui.service;

class PairKey {

	private String keys[];
	public String description;

	public PairKey(String[] keys1) {
		// Null is rejected first, then any length other than 2, so keys always holds exactly two
		// non-null strings.
		if (keys1 == null || keys1.length > 2)
			throw new IllegalArgumentException("key cannot be null");
		if (keys1.length != 2)
			throw new IllegalArgumentException("key length must be 2");
		if (keys1[0] == null || keys1[1] == null)
			throw new IllegalArgumentException("keys cannot be null");
		this.keys = keys1;

		StringBuffer buffer = new StringBuffer();

		buffer.append('<').append(this.keys[0]).append(',').append(this.keys[1])
				.append('>');

		description = buffer.toString();
	}

	/**
	 * Computes a hash code for this object based on its components.
	 * 
	 * @return the hash code
	 */
	@Override
	public int hashCode() {
		// Taking the smaller hash keeps the result independent of order, matching equals. For "a"
		// (97) and "b" (98), both orders give 97.
		return Math.min(keys[0].hashCode(), keys[1].hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof PairKey))
			return false;

		PairKey pk = (PairKey) obj;
		return (keys[0].equals(pk.keys[0]) && keys[1].equals(pk.keys[1]))
				|| (keys[0].equals(pk.keys[1]) && keys[1].equals(pk.keys[0]));
	}

	@Override
	public String toString() {
		return this.description;
	}

}
