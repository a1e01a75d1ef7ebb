/*
 * Bean for one server entry keyed by group name and id: equality and hash code use both fields,
 * and ordering sorts by group name and then id without regard to case. It also holds market
 * connection data, and several of those accessors share storage: setMarketId also overwrites
 * groupName, setDefaultServer and setSessionId write one field, setMember and setHostName write
 * memberId, and setOperators and setPortNumber write operators. Visibility checks read the public
 * flag and a delimited member list.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.List;

public class Server implements Comparable {

	/**
	 * groupName and id must be non-null before equals, hashCode or any comparison runs, since each
	 * dereferences them.
	 */
	String groupName;
	String title;
	String id;
	String description;
	String publicFlag;
	String restriction;
	String userName;
	String password;
	String memberId;
	String memberList;
	String accessList;

	// A market connection of the desk admin tool: its market (its group), its connection and
	// activation types, the member (memberId) and operators it serves and its default server
	// (sessionId). The tree panel keeps a trading connection's activation type as its region, its
	// member as its host name and its operators as its port number.
	String marketId;
	String marketName;
	String connectionType;
	String activationType;
	String operators;
	String sessionId;
	
	public Server() {
	}

	public Server(String groupName, String title, String id, String description, String publicFlag, 
			String restriction,  String userName, String password,
			String memberId, String memberList, String accessList) {
		super();
		this.groupName = groupName;
		this.title = title;
		this.id = id;
		this.description = description;
		this.publicFlag = publicFlag;
		this.restriction = restriction;
		this.userName = userName;
		this.password = password;		
		this.memberId = memberId;
		this.memberList = memberList;
		this.accessList = accessList;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPublicFlag() {
		return publicFlag;
	}

	public void setPublicFlag(String group) {
		this.publicFlag = group;
	}

    /**
     * Only the exact string "1" counts as public; publicFlag must be non-null.
     */
    public boolean isPublic() {
        if (publicFlag.equals("1")) {
            return true;
        } else {
            return false;
        }
    }	

	public String getRestriction() {
		return restriction;
	}

	public void setRestriction(String visibility) {
		this.restriction = visibility;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberList() {
		return memberList;
	}

	public void setMemberList(String memberList) {
		this.memberList = memberList;
	}

	public String getAccessList() {
		return accessList;
	}
	
	public void setAccessList(String accessList) {
		this.accessList = accessList;
	}
	
    /**
     * True for a public entry without parsing the list; otherwise the member must equal one entry
     * of memberList split on the list delimiter.
     */
    public boolean isVisibleTo(String member)
    {
        if (!(this.publicFlag.equals("1") ||
            this.parseMemberList().contains(member)))
        {
            return false;
        }
        return true;
    }

    public List parseMemberList()
    {
        return it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.TextParser.split(
            this.memberList,
            Constants.LIST_DELIMITER);
    }
	
	public String toString()
	{
    	return this.id;
	}   

    /**
     * Entries with the same class, id and groupName are equal whatever their other fields; both
     * comparisons are case-sensitive.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Server serverList = (Server) o;

        if (!this.id.equals(serverList.id)) return false;
        if (!this.groupName.equals(serverList.groupName)) return false;

        return true;
    }

    /**
     * Combines the two identity fields as 31 times the group name's hash plus the id's hash,
     * matching the fields equals compares.
     */
    public int hashCode() {
        int result;
        result = this.groupName.hashCode();
        result = 31 * result + this.id.hashCode();
        return result;
    }

    /**
     * Group names decide first and the id only breaks ties: group "A" id "x" against group "a" id
     * "y" finds equal groups ignoring case, then "x" before "y" gives a negative result.
     */
    public int compareByGroupAndId(Server o) {
        int result = 0;

        if (this == o) return result;

        result = this.groupName.compareToIgnoreCase(o.groupName);
        if (result != 0) return result;

        result = this.id.compareToIgnoreCase(o.id);
        if (result != 0) return result;

        return result;
    }

    /**
     * Any argument that is not a Server fails the cast with a ClassCastException.
     */
    public int compareTo(Object o) {
        return compareByGroupAndId((Server) o);
    }

	public String getMarketId() { return marketId; }
	/**
	 * Because groupName follows the market id, setting it on an entry already held in a hash set
	 * or sorted set changes its hash and order.
	 */
	public void setMarketId(String marketId) { this.marketId = marketId; this.groupName = marketId; }
	public String getMarketName() { return marketName; }
	public void setMarketName(String marketName) { this.marketName = marketName; }
	public String getDefaultServer() { return sessionId; }
	/** A market's data connection has its default server (the session the tree panel keeps it as). */
	public boolean isDefault() { return sessionId != null && sessionId.length() > 0; }
	/**
	 * Shares sessionId with setSessionId, so a non-empty value from either makes isDefault true.
	 */
	public void setDefaultServer(String defaultServer) { this.sessionId = defaultServer; }
	public String getConnectionType() { return connectionType; }
	public void setConnectionType(String connectionType) { this.connectionType = connectionType; }
	public String getActivationType() { return activationType; }
	public void setActivationType(String activationType) { this.activationType = activationType; }
	public String getOperators() { return operators; }
	/** The users (operators) a market connection serves, one a list entry. */
	public List getUserIds() {
		// Null or empty operators give a new empty list; otherwise the string is split on the id
		// separator. getPortNumber reads the same field.
		return operators == null || operators.length() == 0 ? new java.util.ArrayList() : PropertyParser.split(operators, Constants.ID_SEPARATOR);
	}
	/**
	 * Exact membership test in the split operator list; false when no operators are set.
	 */
	public boolean isAllowedFor(String userId) { return getUserIds().contains(userId); }
	public void setOperators(String operators) { this.operators = operators; }
	/** The member a market connection serves: the entry's member id. */
	public String getMemberCode() { return memberId; }
	public void setMember(String member) { this.memberId = member; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	/**
	 * Writes memberId, so getMemberId and getMemberCode then return the host name.
	 */
	public void setHostName(String hostName) { this.memberId = hostName; }
	public String getPortNumber() { return operators; }
	public void setPortNumber(String portNumber) { this.operators = portNumber; }
	public void setRegion(String region) { this.activationType = region; }
}
