package unnamed;

/**
 * A tool granted to a member's group in the admin tool: the member, the group, the tool, its
 * functionality level, the markets it is granted on and whether it is read only.
 */
public class MemberToolInfo {

    private String member;
    private String group;
    private String toolId;
    private String functionalityLevel;
    private String markets;
    private Boolean readonly;

    public MemberToolInfo() {
    }

    public MemberToolInfo(String member, String group, String toolId, String functionalityLevel, String markets, Boolean readonly) {
        this.member = member;
        this.group = group;
        this.toolId = toolId;
        this.functionalityLevel = functionalityLevel;
        this.markets = markets;
        this.readonly = readonly;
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

    public String getToolId() {
        return toolId;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public String getFunctionalityLevel() {
        return functionalityLevel;
    }

    public void setFunctionalityLevel(String functionalityLevel) {
        this.functionalityLevel = functionalityLevel;
    }

    public String getMarkets() {
        return markets;
    }

    public void setMarkets(String markets) {
        this.markets = markets;
    }

    public Boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }
}
