package unnamed;

/**
 * The book info's average price of the day's trades (their counter value over the price and quantity
 * multipliers), with the day's volume beside it.
 */
public class AveragePriceInfo {

	private double averagePrice = Double.NaN;
	private double volume = Double.NaN;

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public String toString() {
		if (Double.isNaN(averagePrice) || Double.isInfinite(averagePrice)) {
			return "";
		}
		String price = String.format("%.4f", Double.valueOf(averagePrice));
		return Double.isNaN(volume) ? price : price + " (" + (long) volume + ")";
	}
}
