package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A basket order of the trading service (BID): its fields as the service sends them (Side,
 * Status, Server, ...) and the proposals it was split into, one an instrument of the basket.
 */
public class BasketOrder implements ProposalBook {

	private final String bid;
	private Map properties = new HashMap();
	private final Map proposalsByPid = new LinkedHashMap();
	private final List proposals = new ArrayList();

	public BasketOrder(String bid) {
		this.bid = bid;
	}

	public String getBid() {
		return bid;
	}

	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map properties) {
		this.properties = properties;
	}

	private String field(String key) {
		String value = (String) properties.get(key);
		return value == null ? "" : value;
	}

	public String getSide() {
		return field("Side");
	}

	public String getStatus() {
		return field("Status");
	}

	public String getServer() {
		return field("Server");
	}

	public String getMarket() {
		return field("Market");
	}

	/** The basket of the dictionary the order trades (its BskID), or null. */
	public Basket getInstrument() {
		return BasketRegistry.getBasket(field("BskID"));
	}

	public synchronized Proposal getProposal(String pid) {
		return (Proposal) proposalsByPid.get(pid);
	}

	/** The basket's proposals, in the order they came (the list itself). */
	public List getProposals() {
		return proposals;
	}

	/** A proposal of the basket, new or updated, by its PID. */
	public synchronized void updateProposal(Proposal proposal) {
		if (proposalsByPid.put(proposal.getPID(), proposal) == null) {
			proposals.add(proposal);
		}
	}

	public synchronized void clearProposalMaps() {
		proposalsByPid.clear();
	}

	public String toString() {
		return "BID=" + bid + ' ' + properties;
	}
}
