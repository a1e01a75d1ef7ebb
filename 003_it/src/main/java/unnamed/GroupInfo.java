package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of a member in the admin tool: the member it belongs to, its id, type, description,
 * markets and functionality, and the tools granted to it (MemberToolInfo).
 */
public class GroupInfo {

    private String member;
    private String id;
    private String type;
    private String description;
    private String markets;
    private String functionality;
    private final List tools = new ArrayList();

    public GroupInfo() {
    }

    public GroupInfo(String member, String id, String type, String description, String functionality) {
        this.member = member;
        this.id = id;
        this.type = type;
        this.description = description;
        this.functionality = functionality;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMarkets() {
        return markets;
    }

    public void setMarkets(String markets) {
        this.markets = markets;
    }

    public String getFunctionality() {
        return functionality;
    }

    public void setFunctionality(String functionality) {
        this.functionality = functionality;
    }

    /** The granted tools, in the order they were added. */
    public List getTools() {
        return tools;
    }

    /** Grants the tool; one granted before under its id is replaced (its level or read-only flag changed). */
    public void addTool(MemberToolInfo tool) {
        removeTool(tool.getToolId());
        tools.add(tool);
    }

    /** Takes the tool with this id out of the granted tools (the server removed it). */
    public void removeTool(String toolId) {
        for (Iterator i = tools.iterator(); i.hasNext();) {
            if (((MemberToolInfo) i.next()).getToolId().equals(toolId))
                i.remove();
        }
    }
}
