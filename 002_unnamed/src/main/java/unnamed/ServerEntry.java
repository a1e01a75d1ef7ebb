/*
 * Plain holder for one server entry, made up of server, protocol, service, port, group and status
 * strings. ServerList finds entries by server, protocol and port to update their status, and
 * MixedComparator orders them by server, service and group.
 */
package unnamed;

public class ServerEntry
{
  private String serverName;
  private String protocol;
  private String serviceName;
  private String port;
  private String groupName;
  private String status;

  /**
   * Leaves every field null. ServerList and MixedComparator read server, protocol, port, service
   * and group, so these must be set first.
   */
  public ServerEntry()
  {
  }
  /**
   * The arguments run in reverse of the field order, status first and serverName last; since all
   * are Strings, swapped positions still compile.
   */
  public ServerEntry(String status,
                     String groupName,
                     String port,
                     String serviceName,
                     String protocol,
                     String serverName)
  {
    this.status=status;
    this.groupName=groupName;
    this.port=port;
    this.serviceName=serviceName;
    this.protocol=protocol;
    this.serverName=serverName;
  }

  public String getServerName()
  {
    return serverName;
  }
  public void setServerName(String serverName)
  {
    this.serverName=serverName;
  }
  public String getProtocol()
  {
    return protocol;
  }
  public void setProtocol(String protocol)
  {
    this.protocol=protocol;
  }
  public String getServiceName()
  {
    return serviceName;
  }
  public void setServiceName(String serviceName)
  {
    this.serviceName=serviceName;
  }
  public String getPort()
  {
    return port;
  }
  public void setPort(String port)
  {
    this.port=port;
  }
  public String getGroupName()
  {
    return groupName;
  }
  public void setGroupName(String groupName)
  {
    this.groupName=groupName;
  }
  public String getStatus()
  {
    return status;
  }
  public void setStatus(String status)
  {
    this.status=status;

  }
}
