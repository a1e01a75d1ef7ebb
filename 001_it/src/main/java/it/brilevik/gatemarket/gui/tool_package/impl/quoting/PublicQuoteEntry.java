package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.util.Market;

/**
 * A market and a user whose public quotes the tool still has to ask for; two entries are equal
 * when both their market and their user are, so an answered one can be taken off the pending list.
 */
class PublicQuoteEntry {

	final Market mktInfo;

	final String user;

	PublicQuoteEntry(Market mktInfo, String user) {
		this.mktInfo = mktInfo;
		this.user = user;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PublicQuoteEntry))
			return false;
		PublicQuoteEntry e = (PublicQuoteEntry) o;
		return same(mktInfo, e.mktInfo) && same(user, e.user);
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return (user == null ? 0 : user.hashCode());
	}
}
