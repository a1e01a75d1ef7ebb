/*
 * Contract for a trade form: it reports its source, takes row and participant values, reloads, and
 * is told of changes.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.util.ToolIdentifier;

public interface TradeFormController {
	public ToolIdentifier getSource();

	public void setValues(Map row, ServiceMember participantInfo,
			String instrument, String tradingStatus, String status);

	public void reload();

	void onChange(Object value);
}
