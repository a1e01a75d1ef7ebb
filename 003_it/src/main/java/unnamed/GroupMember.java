package unnamed;

/**
 * A member (firm) in the admin tool's tree: its gateway id, name, member code, type, clearing
 * house (CCG) user and password, mail domains and whether it is enabled.
 */
public class GroupMember {

    private String id;
    private String name;
    private String memberCode;
    private String type;
    private String ccgUsername;
    private String ccgPassword;
    private String emailDomains;
    private boolean enabled = true;

    public GroupMember() {
    }

    public GroupMember(String name, String memberCode, String type, String ccgUsername, String ccgPassword, String emailDomains) {
        this.name = name;
        this.memberCode = memberCode;
        this.id = memberCode;
        this.type = type;
        this.ccgUsername = ccgUsername;
        this.ccgPassword = ccgPassword;
        this.emailDomains = emailDomains;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCcgUsername() {
        return ccgUsername == null ? "" : ccgUsername;
    }

    public void setCcgUsername(String ccgUsername) {
        this.ccgUsername = ccgUsername;
    }

    public String getCcgPassword() {
        return ccgPassword;
    }

    public void setCcgPassword(String ccgPassword) {
        this.ccgPassword = ccgPassword;
    }

    /** The mail domains, stored as one list separated by Constants.LIST_SEPARATOR. */
    public String[] getEmailDomains() {
        if (emailDomains == null || emailDomains.length() == 0)
            return new String[0];
        return emailDomains.split(String.valueOf(Constants.LIST_SEPARATOR));
    }

    public void setEmailDomains(String emailDomains) {
        this.emailDomains = emailDomains;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
