package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

/**
 * The field names and object id prefix of the EMIR reporting service's subscriptions, as the reporting
 * services (unnamed.Service) read them.
 */
public class EmirConstants
{
	/** Field names of a member's service row. */
	public static final String REPORTING_COUNTERPARTY_ID = "ReportingCounterpartyId";

	public static final String REPORTING_FIRM_CORPORATE_SECTOR = "ReportingFirmCorporateSector";

	public static final String REPORTING_FIRM_FINANCIAL_STATUS = "ReportingFirmFinancialStatus";

	public static final String ABOVE_CLEARING_THRESHOLD = "AboveClearingThreshold";

	/** The field of a service's data that says whether its server is the current one ("1"). */
	public static final String STATUS_FIELD = "Status";

	/** Only the link events of objects whose OBJ_ID starts so concern a service. */
	public static final String SERVICE_OBJ_ID_PREFIX = "Service";
}
