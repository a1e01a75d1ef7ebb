package unnamed;

import java.text.Format;

/**
 * The book info's last trade cell: its price and size (each in its type's format), its time and market, shown as
 * "size @ price time market"; a part not received yet is left out.
 */
public class LastTradeInfo {

	private String price = "";
	private String size = "";
	private String time = "";
	private String marketCode = "";

	public void setPrice(String price, Format format) {
		this.price = format(price, format);
	}

	public void setSize(String size, Format format) {
		this.size = format(size, format);
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	/** The value in the format; as it came when it is empty, no number, or there is no format. */
	static String format(String value, Format format) {
		if (format == null || value.trim().length() == 0) {
			return value;
		}
		try {
			return format.format(Double.valueOf(value.trim()));
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (size.length() > 0) {
			sb.append(size).append(" @ ");
		}
		sb.append(price);
		if (time.length() > 0) {
			sb.append(' ').append(time);
		}
		if (marketCode.length() > 0) {
			sb.append(' ').append(marketCode);
		}
		return sb.toString().trim();
	}
}
