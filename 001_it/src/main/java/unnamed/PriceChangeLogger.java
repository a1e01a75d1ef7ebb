package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;

import java.util.logging.Level;

/**
 * The log of the prices a quote changes on the book (logger QUOTING_PRICES): who, which
 * instrument and market, the prices and quantities (0) or numbers of orders (1) on the book
 * before, and the quote's after.
 */
public final class PriceChangeLogger {

	public static final String LOGGER = "QUOTING_PRICES";

	private PriceChangeLogger() {
	}

	public static void log(String user, String operator, String instrumentId, String kind, String market,
			String oldBid, String oldAsk, String oldOther, String oldExtra, String newBid, String newAsk,
			String newOther, String newExtra) {
		if (!AppLogger.isLoggable(LOGGER, Level.INFO)) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("User=").append(user).append(";Operator=").append(operator).append(";InstrumentID=")
				.append(instrumentId).append(";Kind=").append(kind).append(";Market=").append(market)
				.append(";Before=").append(oldBid).append('/').append(oldAsk).append('/').append(oldOther)
				.append('/').append(oldExtra).append(";After=").append(newBid).append('/').append(newAsk)
				.append('/').append(newOther).append('/').append(newExtra);
		AppLogger.log(LOGGER, Level.INFO, sb.toString());
	}
}
