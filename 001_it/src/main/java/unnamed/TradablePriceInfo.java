package unnamed;

/**
 * The book info's tradable price limit (the highest, or with min the lowest): its base price (the control price,
 * else the reference price) moved by the largest allowed difference in percent, on the tick, rounded inwards;
 * the base alone while no difference came, nothing while there is no base.
 */
public class TradablePriceInfo {

	private final double tickSize;
	private final boolean min;
	private double price = Double.NaN;
	private double referencePrice = Double.NaN;
	private double maxTrdDiff = Double.NaN;

	public TradablePriceInfo(double tickSize, boolean min) {
		this.tickSize = tickSize;
		this.min = min;
	}

	/** The control price. */
	public void setPrice(double price) {
		this.price = price;
	}

	public void setReferencePrice(double referencePrice) {
		this.referencePrice = referencePrice;
	}

	/** The largest difference allowed from the base, in percent (negative for the lowest price). */
	public void setMaxTrdDiff(double maxTrdDiff) {
		this.maxTrdDiff = maxTrdDiff;
	}

	/** The limit; NaN while there is no base. */
	public double getLimit() {
		double base = Double.isNaN(price) ? referencePrice : price;
		if (Double.isNaN(base) || Double.isNaN(maxTrdDiff)) {
			return base;
		}
		double limit = base * (1 + maxTrdDiff / 100);
		if (tickSize > 0) {
			double ticks = limit / tickSize;
			limit = (min ? Math.ceil(ticks - 1e-9) : Math.floor(ticks + 1e-9)) * tickSize;
		}
		return limit;
	}

	public String toString() {
		double limit = getLimit();
		return Double.isNaN(limit) ? "" : String.valueOf(limit);
	}
}
