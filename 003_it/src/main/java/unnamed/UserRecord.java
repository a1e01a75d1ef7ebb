package unnamed;

/**
 * A user of a member's group in the admin tool, with its password state and validity and the
 * dates and author of its creation and last change.
 */
public class UserRecord {

    /** Password states, as the gateway names them. */
    public static final String PWD_STATE_TEMPORARY = "Temporary";
    public static final String PWD_STATE_PERMANENT = "Permanent";
    /** A new user's password must be changed at the first login. */
    public static final String DEFAULT_STATE = PWD_STATE_TEMPORARY;
    /** Users created in a group of type "2" start with a permanent password. */
    public static final String GROUP_TYPE_2_STATE = PWD_STATE_PERMANENT;

    private String member;
    private String group;
    private String id;
    private String firstName;
    private String lastName;
    private String note;
    private String password;
    private String pwdState;
    private String pwdValidity;
    private String pwdExpiryDate;
    private String creationDate;
    private String lastChangeDate;
    private String lastChangeBy;
    private boolean enabled = true;

    public UserRecord() {
    }

    public UserRecord(String member, String group, String id, String firstName, String lastName, String note, String password,
            String pwdState, String pwdValidity, String pwdExpiryDate, String creationDate, String lastChangeDate, String lastChangeBy) {
        this.member = member;
        this.group = group;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.note = note;
        this.password = password;
        this.pwdState = pwdState;
        this.pwdValidity = pwdValidity;
        this.pwdExpiryDate = pwdExpiryDate;
        this.creationDate = creationDate;
        this.lastChangeDate = lastChangeDate;
        this.lastChangeBy = lastChangeBy;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPwdState() {
        return pwdState;
    }

    public void setPwdState(String pwdState) {
        this.pwdState = pwdState;
    }

    public String getPwdValidity() {
        return pwdValidity;
    }

    public void setPwdValidity(String pwdValidity) {
        this.pwdValidity = pwdValidity;
    }

    public String getPwdExpiryDate() {
        return pwdExpiryDate;
    }

    public void setPwdExpiryDate(String pwdExpiryDate) {
        this.pwdExpiryDate = pwdExpiryDate;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastChangeDate() {
        return lastChangeDate;
    }

    public void setLastChangeDate(String lastChangeDate) {
        this.lastChangeDate = lastChangeDate;
    }

    public String getLastChangeBy() {
        return lastChangeBy;
    }

    public void setLastChangeBy(String lastChangeBy) {
        this.lastChangeBy = lastChangeBy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
