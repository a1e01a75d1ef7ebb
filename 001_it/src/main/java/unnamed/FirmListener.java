package unnamed;

/**
 * Told of the market firms a FirmsQuery holds: cleared before a new load, then each firm as its
 * row comes in.
 */
public interface FirmListener {

	void clearFirms();

	void firmAdded(String market, FirmInfo firm);
}
