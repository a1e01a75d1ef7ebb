package unnamed;

/**
 * A market operator of a member as the admin tool lists it: its identifier, its description and
 * the market it operates on, which is also the group the member keeps it under.
 */
public class Grant
{
  private String id;
  private String description;
  private String marketName;

  public Grant(String id, String description, String marketName)
  {
    this.id = id;
    this.description = description;
    this.marketName = marketName;
  }

  public String getId()
  {
    return id;
  }

  public String getDescription()
  {
    return description;
  }

  public String getMarketName()
  {
    return marketName;
  }

  public String getGroupName()
  {
    return marketName;
  }

  public String toString()
  {
    return id;
  }
}
