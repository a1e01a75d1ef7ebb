package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;

import java.util.logging.Level;

/**
 * The trading notifications (service 310) of a market: each status of a proposal, with its
 * executed size, is written to the notifications' log.
 */
public class TradingNotifier {

	public static final String LOGGER = "TradingNotifier";

	public static void notifyStatus(String user, String organization, String member, String operator, String market,
			String side, String quantity, String reference, String executed, String status, String statusText) {
		AppLogger.log(LOGGER, Level.INFO, ProposalAuditLogger.join(new String[] { user, organization, member, operator,
				market, side, quantity, reference, executed, status, statusText }));
	}
}
