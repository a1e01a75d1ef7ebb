/*
 * Describes one application: descriptive strings, three right strings and three maps that are
 * filled after construction. Components and services are ToolDefinitions stored under their ids,
 * and values are strings stored by key. Right strings and value strings are kept whole and split
 * into lists at the field name separator on every list or membership call, so hasAdminRight and
 * hasValueIn always read the current text.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ComponentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Application
{
  private String id;
  private String name;
  private String description;
  private String type;
  private String password;
  /**
   * Key to delimited string. Components and services map a ToolDefinition's id to the definition.
   * Every constructor creates all three maps empty.
   */
  private Map values;
  private Map services;
  private Map components;
  private String adminRights;
  private String readRights;
  private String writeRights;

  public Application()
  {
    values=new HashMap();
    services=new HashMap();
    components= new HashMap();
  }
  /**
   * This constructor sets only the id and starts with empty values, services and components.
   */
  public Application(String id)
  {
    this.id=id;
    values=new HashMap();
    services=new HashMap();
    components=new HashMap();
  }
  public Application(String id, String name, String desc, String type, String pwd)
  {
    this.id=id;
    this.name=name;
    this.description=desc;
    this.type=type;
    this.password=pwd;
    values=new HashMap();
    services=new HashMap();
    components =new HashMap();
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

  public String getType()
  {
    return type;
  }
  public void setType(String type)
  {
    this.type=type;
  }

  public String getPassword()
  {
    return password;
  }
  public void setPassword(String password)
  {
    this.password=password;
  }

  public String getAdminRights()
  {
    return adminRights;
  }
  public void setAdminRights(String adminRights)
  {
    this.adminRights=adminRights;
  }

  public void addComponent(ToolDefinition component)
  {
    // Keyed by the component's id, so a second component with the same id replaces the first.
    components.put(component.getId(), component);
  }
  public ToolDefinition getComponent(String key)
  {
    Object component = components.get(key);
    return component !=null ? (ToolDefinition)component:null;
  }
  public List getComponents()
  {
    // A new Vector of the current components, in the HashMap's unfixed order. Adding to or
    // removing from it leaves the application unchanged.
    return new Vector(components.values());
  }
  public void removeComponent(String key)
  {
    components.remove(key);
  }
  public void addService(ToolDefinition service)
  {
    // As with components, a service with an id that is already present replaces the earlier one.
    services.put(service.getId(), service);
  }
  public void removeService(String key)
  {
    services.remove(key);
  }

  public ToolDefinition getService(String key)
  {
    Object service = services.get(key);
    return service !=null ? (ToolDefinition)service:null;
  }
  public List getServices()
  {
    return new Vector(services.values());
  }

  public void putValue(String key, String value)
  {
    values.put(key, value);
  }
  public Map getValues()
  {
  	// Returns the live map itself, so any change a caller makes goes straight into this
  	// application.
  	return values;
  }
  public List getValueList(String key)
  {
  	return ComponentUtils.tokenize((String)values.get(key), Constants.fieldNameSeparator);
  }
  public List getAdminRightList()
  {
    return ComponentUtils.tokenize(adminRights, Constants.fieldNameSeparator);
  }
  public String getReadRights()
  {
    return readRights;
  }
  public void setReadRights(String readRights)
  {
    this.readRights=readRights;
  }
  public String getWriteRights()
  {
    return writeRights;
  }
  public void setWriteRights(String writeRights)
  {
    this.writeRights=writeRights;
  }
  public List getReadRightList()
  {
  	return ComponentUtils.tokenize(readRights, Constants.fieldNameSeparator);
  }
  public List getWriteRightList()
  {
  	return ComponentUtils.tokenize(writeRights, Constants.fieldNameSeparator);
  }
  public boolean hasAdminRight(String role)
  {
  	// True only when role equals one whole token of adminRights; a substring of a token does not
  	// count.
  	return getAdminRightList().contains(role);
  }
  public boolean hasValueIn(String value, String key)
  {
    // A missing key answers false without splitting anything. Otherwise value must equal one token
    // of the key's string.
    if(values.containsKey(key))
    	return getValueList(key).contains(value);
    return false;
  }

	
}
