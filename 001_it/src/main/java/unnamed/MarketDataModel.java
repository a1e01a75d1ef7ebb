package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The market data of a tool's markets, as a table shows them: what the model offers (offerData), the market service
 * it reads the markets from, the assigner that moves values between rows and their maps, the time zone and date format
 * of its times, whether it subscribes the top level of the book, whether a true offer is the list's, and the tool
 * column it serves.
 */
public class MarketDataModel {

	protected final int offerData;
	protected final MarketService marketService;
	protected final ValueAssigner valueAssigner;
	protected final String timeZoneID;
	protected final String dateFormat;
	protected final boolean subscribeTopLevel;
	protected final boolean lofTrueOffer;
	protected final ToolDescriptor descriptor;

	public MarketDataModel(int offerData, MarketService marketService, ValueAssigner valueAssigner, String timeZoneID,
			String dateFormat, boolean subscribeTopLevel, boolean lofTrueOffer, ToolDescriptor descriptor) {
		this.offerData = offerData;
		this.marketService = marketService;
		this.valueAssigner = valueAssigner;
		this.timeZoneID = timeZoneID;
		this.dateFormat = dateFormat;
		this.subscribeTopLevel = subscribeTopLevel;
		this.lofTrueOffer = lofTrueOffer;
		this.descriptor = descriptor;
	}

	/** The markets of the descriptor's tool that the market service gives (none when it has none). */
	protected List getMarkets() {
		List markets = marketService.getMarkets(descriptor.toolID);
		return markets == null ? new ArrayList() : markets;
	}
}
