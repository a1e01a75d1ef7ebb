package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;

import java.util.logging.Level;

/** The audit trail of the proposals' states: one line a status received, in the desk's log. */
public class ProposalAuditLogger {

	public static final String LOGGER = "ProposalAudit";

	public static void log(String user, String organization, String member, String operator, String market, String side,
			String quantity, String price, String priceType, String reference, String executed, String residual,
			String averagePrice) {
		AppLogger.log(LOGGER, Level.INFO, join(new String[] { user, organization, member, operator, market, side, quantity,
				price, priceType, reference, executed, residual, averagePrice }));
	}

	static String join(String[] values) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			line.append(i == 0 ? "" : ";").append(values[i] == null ? "" : values[i]);
		}
		return line.toString();
	}
}
