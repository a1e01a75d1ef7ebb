package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;

import java.util.logging.Level;

/** The monitor's log of the proposals: who, for whom, on which market, and the proposal's summary. */
public class ProposalMonitorLog {

	public static final String LOGGER = "ProposalMonitor";

	public static void log(String user, String organization, String member, String operator, String market, String summary) {
		AppLogger.log(LOGGER, Level.INFO,
				ProposalAuditLogger.join(new String[] { user, organization, member, operator, market, summary }));
	}
}
