package unnamed;

/**
 * A price's change from a reference price, in percent or as a difference, shown with two decimals; nothing while
 * either is unknown (NaN) or, for a percentage, the reference is zero.
 */
public class VarValue {

	private final boolean percent;
	private double referencePrice = Double.NaN;
	private double value = Double.NaN;

	public VarValue(boolean percent) {
		this.percent = percent;
	}

	public void setReferencePrice(double referencePrice) {
		this.referencePrice = referencePrice;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String toString() {
		if (Double.isNaN(value) || Double.isNaN(referencePrice) || (percent && referencePrice == 0)) {
			return "";
		}
		double change = percent ? (value - referencePrice) / referencePrice * 100 : value - referencePrice;
		return String.format("%+.2f%s", Double.valueOf(change), percent ? "%" : "");
	}
}
