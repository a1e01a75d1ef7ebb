/*
 * Holds one account record: member, group and own ids, login and contact strings, a role string
 * and a map of string properties. Roles stay one delimited string and become a list only on
 * request. Accounts sort by id, ignoring case.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ComponentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Account implements Comparable
{
  private String memberId;
  private String groupId;
  private String id;
  private String username;
  private String email;
  private String note;
  private String password;
  private String roles;
  /**
   * Extra string values by key. Both constructors create it empty, so it is never null.
   */
  private Map properties;

  public Account()
  {
    this.properties = new HashMap();
  }

  public Account(String memberId, String groupId, String id, String username, String email, String note, String password)
  {
    // Runs the no-argument constructor first so that the properties map exists before any field is
    // set.
    this();
    this.memberId=memberId;
    this.groupId=groupId;
    this.id=id;
    this.username=username;
    this.email=email;
    this.note=note;
    this.password=password;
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

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id=id;
  }

  public String getUsername()
  {
    return username;
  }

  public void setUsername(String username)
  {
    this.username=username;
  }

  public String getEmail()
  {
    return email;
  }

  public void setEmail(String email)
  {
    this.email=email;
  }

  public String getNote()
  {
    return note;
  }

  public void setNote(String note)
  {
    this.note=note;
  }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password=password;
  }

  public void setRoles(String roles)
  {
    this.roles=roles;
  }
  public String getRoles()
  {
    return roles;
  }
  public List getRoleList()
  {
    // Splits the current role string at the field name separator on each call, so a later setRoles
    // shows up in the next list.
    return ComponentUtils.tokenize(roles, Constants.fieldNameSeparator);
  }
  public void putProperty(String key, String value)
  {
    properties.put(key, value);
  }
  public void removeProperty(String key)
  {
    properties.remove(key);
  }
  public String getProperty(String key)
  {
    Object value = properties.get(key);
    // Null when the key is absent; otherwise the stored value is cast back to String.
    return value !=null ? (String)value:null;
  }
  public String toString()
  {
    // Joins member, group and id with single backslashes, e.g. m\g\a; a null part prints as null.
    return new String(memberId+"\\"+groupId+"\\"+id);
  }
  public int compareTo(Object o)
  {
    // Compares ids ignoring case, so ids ab and AB give 0. Anything that is not an Account, null
    // included, ranks as -1.
    if(o==null || !(o instanceof Account))
      return -1;
    else
      return id.toUpperCase().compareTo(((Account)o).id.toUpperCase());
  }

}
