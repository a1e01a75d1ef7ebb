package unnamed;

/**
 * A member's customer as the admin tool lists it: its name (the identifier) and its description.
 */
public class Attribute
{
  private String id;
  private String description;

  public Attribute(String id, String description)
  {
    this.id = id;
    this.description = description;
  }

  public String getId()
  {
    return id;
  }

  public String getDescription()
  {
    return description;
  }

  public String toString()
  {
    return id;
  }
}
