/*
 * Market and instrument ID plus two price handles, which start null, and an active flag.
 */
package unnamed;

class InstrumentRecord {
	boolean active;
	public PriceHandle primaryHandle;
	public PriceHandle secondaryHandle;
	public String market;
	public String instrumentID;

	public InstrumentRecord(String key, String value) {
		market = key;
		instrumentID = value;
	}
}
