package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer of a member in the desk admin tool: its name and description, the customer it
 * is associated with (its parent) and the customers grouped under it.
 */
public class Customer implements Comparable {

	private String id;
	private String description;
	private String comment;
	private Customer parent;
	private final List customers = new ArrayList();

	public Customer(String id, String description) {
		this.id = id;
		this.description = description;
	}

	public String getId() { return id; }
	public String getDescription() { return description; }
	public void setComment(String comment) { this.comment = comment; }
	public Customer getParent() { return parent; }
	public void setParent(Customer parent) { this.parent = parent; }
	public boolean hasParent() { return parent != null; }
	/** The parent customer's id, empty for a customer without a parent. */
	public String getParentId() { return parent == null ? "" : parent.getId(); }

	public void addCustomer(Customer customer) {
		customer.setParent(this);
		customers.add(customer);
	}

	/** Customers sort by id. */
	public int compareTo(Object other) {
		return id.compareTo(((Customer) other).id);
	}

	@Override
	public String toString() {
		return id;
	}
}
