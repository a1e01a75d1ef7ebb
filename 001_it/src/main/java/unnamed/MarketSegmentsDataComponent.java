package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The segments of the segmented markets: each market added is asked for once, and the answers
 * are kept per market.
 */
public class MarketSegmentsDataComponent extends DataComponent {

	private static final String INQ_MARKET_SEGMENTS = "Inquire.System.MarketSegments";

	private static final String NOT_MARKET_SEGMENTS = "Notify.System.MarketSegments";

	/** Market name to the list of its segments' answers (one Properties a segment). */
	private final Map segmentsByMarket = Collections.synchronizedMap(new HashMap());

	public MarketSegmentsDataComponent(String name, SessionChannel listener, ToolIdentifier unit) {
		super(name, listener, unit);
	}

	public void addMarket(String marketName) {
		if (segmentsByMarket.containsKey(marketName))
			return;
		segmentsByMarket.put(marketName, Collections.synchronizedList(new ArrayList()));
		listener.send(this, new InquireMessage(unit.copy(), new String[] { INQ_MARKET_SEGMENTS,
				"MarketName" + Constants.equalsSign + marketName + Constants.semicolonSign }));
	}

	public List getSegments(String marketName) {
		return (List) segmentsByMarket.get(marketName);
	}

	@Override
	public void onInquireData(InquireMessageData inq) {
		if (!inq.isResult() || !NOT_MARKET_SEGMENTS.equals(inq.getClassName()) || inq.getData() == null)
			return;
		Properties p = PropertyParser.parse(inq.getData(), Constants.semicolonSign);
		List segments = getSegments(p.getProperty("MarketName"));
		if (segments != null)
			segments.add(p);
	}
}
