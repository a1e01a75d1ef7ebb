/*
 * Holds one role: id, name, description and two delimited strings, permissions and limits. Both
 * strings are stored whole and split at the field name separator on each list call, so the lists
 * always follow the latest setter.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ComponentUtils;

import java.util.List;

public class Role
{
  private String id;
  private String name;
  private String description;
  private String permissions;
  private String limits;

  /**
   * Leaves every field null until it is set.
   */
  public Role()
  {
  }
  /**
   * Stores the two delimited strings as given, without checking or splitting them.
   */
  public Role(String id, String name, String description,
              String permissions,
              String limits)
  {
    this.id=id;
    this.name=name;
    this.description=description;
    this.permissions=permissions;
    this.limits=limits;
  }

  public String getId()
  {
    return id;
  }
  public void setId(String id)
  {
    this.id=id;
  }
  public String getName()
  {
    return name;
  }
  public void setName(String name)
  {
    this.name=name;
  }
  public String getDescription()
  {
    return description;
  }
  public void setDescription(String description)
  {
    this.description=description;
  }
  public String getPermissions()
  {
    return permissions;
  }
  public void setPermissions(String profile)
  {
    this.permissions=profile;
  }
  public String getLimits()
  {
    return limits;
  }
  public void setLimits(String params)
  {
    this.limits=params;
  }
  public List getLimitList()
  {
    return ComponentUtils.tokenize(limits, Constants.fieldNameSeparator);
  }
  public  List getPermissionList()
  {
    return ComponentUtils.tokenize(permissions, Constants.fieldNameSeparator);
  }

}
