package unnamed;

import it.brilevik.gatemarket.util.EntryKey;

/** One request of the protection data dialog: its body and what its report names. */
class ProtectionSubmission {

	final ProtectionDataDialog dialog;
	final String data;
	final String trader;
	final String underlying;
	final String mkt;
	final EntryKey groupType;

	ProtectionSubmission(ProtectionDataDialog dialog, String data, String trader, String underlying, String mkt,
			EntryKey groupType) {
		this.dialog = dialog;
		this.data = data;
		this.trader = trader;
		this.underlying = underlying;
		this.mkt = mkt;
		this.groupType = groupType;
	}
}
