package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * What the rule tree asks of its owner: the tool's identifier, and each binding of a spread rule
 * (PSR), a price quotation rule (PQR) or a market maker (MM) to send with its action (add, modify,
 * remove; a wildcard value covers all the rows of its field).
 */
public interface TreeListener {

    ToolIdentifier getToolIdentifier();

    void updatePsrBinding(String spreadRuleId, String bidLowerLimit, String bidUpperLimit, String spread, String action);

    void updatePqrBinding(String dataType, String pqrId, String lowerExpiration, String upperExpiration,
            String dayBeforeFrontExp, String minimumVolume, String spreadRuleId, String strikesIn,
            String strikesAtm, String strikesOut, String mmType, String supervisionTime,
            String quoteLifetime, String alternativePqrId, String action);

    void updateMmBinding(String firmId, String traderId, String groupId, String pqrId, String action);
}
