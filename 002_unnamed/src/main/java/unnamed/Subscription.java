/*
 * Plain holder linking a member and group to a tool, with an expiry string, a delimited roles
 * string and an enabled flag. Roles are split into a list at the field name separator on each
 * call.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ComponentUtils;

import java.util.List;

public class Subscription
{
  private String memberId;
  private String groupId;
  private String toolId;
  /**
   * Kept as text; nothing here parses or checks it.
   */
  private String expiry;
  private String roles;
  /**
   * A Boolean object rather than a boolean, so it can be null, as it is after the no-argument
   * constructor. Unboxing a null value would throw.
   */
  private Boolean enabled;

  public Subscription()
  {
  }
  public Subscription(String memberId, String groupId, String toolId,
                      String expiry,
                      String roles,
                      Boolean enabled)
  {
    this.memberId=memberId;
    this.groupId=groupId;
    this.toolId=toolId;
    this.expiry=expiry;
    this.roles=roles;
    this.enabled=enabled;
  }

  public String getMemberId()
  {
    return memberId;
  }
  public void setMemberId(String memberId)
  {
    this.memberId=memberId;
  }
  public String getGroupId()
  {
    return groupId;
  }
  public void setGroupId(String groupId)
  {
    this.groupId=groupId;
  }
  public String getToolId()
  {
    return toolId;
  }
  public void setToolId(String toolId)
  {
    this.toolId=toolId;
  }
  public String getExpiry()
  {
    return expiry;
  }
  public void setExpiry(String expiry)
  {
    this.expiry=expiry;
  }
  public String getRoles()
  {
    return roles;
  }
  public void setRoles(String roles)
  {
    this.roles=roles;
  }
  public Boolean getEnabled()
  {
    return enabled;
  }
  public void setEnabled(Boolean enabled)
  {
    this.enabled=enabled;
  }
  public List getRoleList()
  {
    // Splits the current roles string on every call, so the list follows the latest setRoles.
    return ComponentUtils.tokenize(roles, Constants.fieldNameSeparator);
  }
}
