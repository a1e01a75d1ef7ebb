package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user of the desk admin tool: a member's user in one of its trader groups, with its
 * password state and validity, the users and groups in its scope, its market operators,
 * its folios and the markets it is allowed on or excluded from.
 */
public class User {

	public static final String PWD_STATE_PERMANENT = "P";
	public static final String PWD_STATE_TEMPORARY = "T";
	public static final String PWD_EXPIRED = "E";
	public static final String PWD_TEMPORARY = PWD_STATE_TEMPORARY;
	/** A user just created has a temporary password. */
	public static final String INITIAL_STATE = PWD_STATE_TEMPORARY;

	private String member;
	private String group;
	private String id;
	private String firstName;
	private String lastName;
	private String note;
	private String key;
	private String passwordState;
	private String validity;
	private String expiryDate;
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

	public User(String member, String group, String id, String firstName, String lastName, String note, String key, String passwordState, String validity, String expiryDate, Set scopeGroups, Set scopeUsers) {
		this.member = member;
		this.group = group;
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.note = note;
		this.key = key;
		this.passwordState = passwordState;
		this.validity = validity;
		this.expiryDate = expiryDate;
		this.scopeGroups = scopeGroups;
		this.scopeUsers = scopeUsers;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getMember() { return member; }
	public String getMemberCode() { return member; }
	public String getMemberId() { return member; }
	public void setMember(String member) { this.member = member; }
	public String getGroupName() { return group; }
	public String getTraderGroupId() { return group; }
	public void setGroup(String group) { this.group = group; }
	public void setTraderGroupId(String group) { this.group = group; }
	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public void setComment(String note) { this.note = note; }
	public void setKey(String key) { this.key = key; }
	public String getPasswordState() { return passwordState; }
	public String getPwdState() { return passwordState; }
	public void setPasswordState(String passwordState) { this.passwordState = passwordState; }
	public String getValidity() { return validity; }
	public String getPwdValidity() { return validity; }
	public void setValidity(String validity) { this.validity = validity; }
	public String getPwdExpiryDate() { return expiryDate; }
	public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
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
		return id;
	}
}
