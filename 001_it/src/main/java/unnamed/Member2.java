package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Set;
import java.util.TreeSet;

/**
 * A member of the desk admin tool: its code, name and description, its customers, folios and
 * market operators, and the server it uses on each market.
 */
public class Member2 {

	private String id;
	private String name;
	private String memberCode;
	private String description;
	private String customersText;
	private String portfoliosText;
	private String customerList;
	private String accessLevel;
	private String folioGroup;
	private final List customers = new ArrayList();
	private final List folios = new ArrayList();
	private final List operators = new ArrayList();
	private final Map fields = new HashMap();
	private final Map operatorFields = new HashMap();
	private final Map marketServers = new HashMap();

	public Member2() {
	}

	public Member2(String name, String memberCode, String description) {
		this.name = name;
		this.id = memberCode;
		this.memberCode = memberCode;
		this.description = description;
	}

	/** The member as the tool's requests, lists and member servers name it: its code (id is the exchange's number of it). */
	public String getMemberId() { return memberCode; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMemberCode() { return memberCode; }
	public void setMemberCode(String memberCode) { this.memberCode = memberCode; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setComment(String description) { this.description = description; }

	/** The member's customers from their text: each id, Constants.fieldNameSeparator, its description, then Constants.fieldDescSeparator. */
	public void setCustomers(String customersText) {
		this.customersText = customersText;
		customers.clear();
		for (Iterator it = pairs(customersText).iterator(); it.hasNext();) {
			String[] pair = (String[]) it.next();
			customers.add(new Customer(pair[0], pair[1]));
		}
	}

	/** The member's portfolios from their text, written as the customers' text. */
	public void setPortfolios(String portfoliosText) {
		this.portfoliosText = portfoliosText;
		folios.clear();
		for (Iterator it = pairs(portfoliosText).iterator(); it.hasNext();) {
			String[] pair = (String[]) it.next();
			folios.add(new Folio(pair[0], pair[1]));
		}
	}

	private static List pairs(String text) {
		List pairs = new ArrayList();
		StringTokenizer tokens = new StringTokenizer(text == null ? "" : text, String.valueOf(Constants.fieldDescSeparator));
		while (tokens.hasMoreTokens()) {
			String pair = tokens.nextToken();
			int at = pair.indexOf(Constants.fieldNameSeparator);
			pairs.add(at < 0 ? new String[] { pair, "" } : new String[] { pair.substring(0, at), pair.substring(at + 1) });
		}
		return pairs;
	}
	public String getCustomerList() { return customerList; }
	public void setCustomerList(String customerList) { this.customerList = customerList; }
	public void setAccessLevel(String accessLevel) { this.accessLevel = accessLevel; }
	public void setFolioGroup(String folioGroup) { this.folioGroup = folioGroup; }
	public void updateMemberField(String tag, String value) { fields.put(tag, value); }
	public void setOperatorField(String tag, String value) { operatorFields.put(tag, value); }
	/** A trading connection the member has on a market. */
	public void setMarketServer(Market market, Server server) {
		Set connections = (Set) marketServers.get(market);
		if (connections == null) {
			connections = new TreeSet();
			marketServers.put(market, connections);
		}
		connections.remove(server);
		connections.add(server);
	}

	/** The member's trading connections on a market, or null where it has none. */
	public Set getConnections(Market market) { return (Set) marketServers.get(market); }

	/** The member's trading connections, by market. */
	public Map getConnectionsByMarket() { return marketServers; }

	public List getCustomers() { return customers; }

	public void addCustomer(Customer customer) {
		customers.add(customer);
	}

	public Customer findCustomer(String customerId) {
		for (Iterator it = customers.iterator(); it.hasNext();) {
			Customer customer = (Customer) it.next();
			if (customer.getId().equals(customerId)) {
				return customer;
			}
		}
		return null;
	}

	public Customer getCustomer(String customerId) { return findCustomer(customerId); }
	public Customer getCustomerGroup(String customerId) { return findCustomer(customerId); }

	public void removeCustomer(String customerId) {
		Customer customer = findCustomer(customerId);
		if (customer != null) {
			customers.remove(customer);
		}
	}

	/** Marks a customer of this member as associated with it. */
	public void associateCustomer(String customerId) {
		Customer customer = findCustomer(customerId);
		if (customer != null) {
			customer.setComment(memberCode);
		}
	}

	public List getFolios() { return folios; }
	public List getPortfolios() { return folios; }
	public void addFolio(Folio folio) { folios.add(folio); }

	public List getOperators() { return operators; }
	public void addOperator(Operator operator) { operators.add(operator); }

	/** The member's operators on one market. */
	public List getOperators(String marketName) {
		List list = new ArrayList();
		for (Iterator it = operators.iterator(); it.hasNext();) {
			Operator operator = (Operator) it.next();
			if (marketName.equals(operator.getMarketName())) {
				list.add(operator);
			}
		}
		return list;
	}

	/** The markets on which the member has operators, in order. */
	public List getMarketNames() {
		TreeSet names = new TreeSet();
		for (Iterator it = operators.iterator(); it.hasNext();) {
			names.add(((Operator) it.next()).getMarketName());
		}
		return new ArrayList(names);
	}

	@Override
	public String toString() {
		return memberCode;
	}
}
