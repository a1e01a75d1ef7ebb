package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user of the desk admin tool: the admin console's user record, with the users and groups
 * in its scope, its market operators, its folios and the markets it is allowed on or excluded
 * from.
 */
public class User extends UserRecord implements Comparable {

	public static final String PWD_EXPIRED = "Expired";
	public static final String PWD_TEMPORARY = PWD_STATE_TEMPORARY;
	/** A user just created has a temporary password. */
	public static final String INITIAL_STATE = DEFAULT_STATE;

	private String customerList;
	private String accessLevel;
	private String scope;
	private Set scopeGroups = new HashSet();
	private Set scopeUsers = new HashSet();
	private final Set allowedSet = new HashSet();
	private final Set excludedSet = new HashSet();
	private final Map accounts = new HashMap();
	private final List folios = new ArrayList();

	public User() {
	}

	public User(String member, String group, String id, String firstName, String lastName, String note, String password, String passwordState, String validity, String expiryDate, Set scopeGroups, Set scopeUsers) {
		super(member, group, id, firstName, lastName, note, password, passwordState, validity, expiryDate, null, null, null);
		this.scopeGroups = scopeGroups;
		this.scopeUsers = scopeUsers;
	}

	/** Users are ordered by their ids, whatever their case (as the tree's users nodes hold them). */
	public int compareTo(Object o) { return getId().compareToIgnoreCase(((User) o).getId()); }
	public String getMemberCode() { return getMember(); }
	public String getMemberId() { return getMember(); }
	public String getGroupName() { return getGroup(); }
	public String getTraderGroupId() { return getGroup(); }
	public void setTraderGroupId(String group) { setGroup(group); }
	public void setComment(String note) { setNote(note); }
	public void setKey(String password) { setPassword(password); }
	public String getPasswordState() { return getPwdState(); }
	public void setPasswordState(String passwordState) { setPwdState(passwordState); }
	public String getValidity() { return getPwdValidity(); }
	public void setValidity(String validity) { setPwdValidity(validity); }
	public void setExpiryDate(String expiryDate) { setPwdExpiryDate(expiryDate); }
	public String getCustomerList() { return customerList; }
	public void setCustomerList(String customerList) { this.customerList = customerList; }
	public void setAccessLevel(String accessLevel) { this.accessLevel = accessLevel; }
	public void setScope(String scope) { this.scope = scope; }
	public Set getScopeGroups() { return scopeGroups; }
	public Set getGroupIds() { return scopeGroups; }
	public void setScopeGroups(Set scopeGroups) { this.scopeGroups = scopeGroups; }
	public Set getScopeUsers() { return scopeUsers; }
	public Set getUserIds() { return scopeUsers; }
	public void setScopeUsers(Set scopeUsers) { this.scopeUsers = scopeUsers; }
	public Set getAllowedSet() { return allowedSet; }
	public Set getExcludedSet() { return excludedSet; }

	/** The user's operator on a market (its account there). */
	public void setAccount(String marketId, String operatorId) {
		if (operatorId == null || operatorId.length() == 0) {
			accounts.remove(marketId);
		} else {
			accounts.put(marketId, operatorId);
		}
	}

	public String getOperatorId(String marketId) { return (String) accounts.get(marketId); }
	public List getFolios() { return folios; }

	public List getFolioIds() {
		List ids = new ArrayList();
		for (Object folio : folios) {
			ids.add(folio instanceof Folio ? ((Folio) folio).getId() : String.valueOf(folio));
		}
		return ids;
	}

	@Override
	public String toString() {
		return getId();
	}
}
