package unnamed;

/**
 * A member's portfolio as the admin tool lists it: its identifier and its description.
 */
public class Folio
{
  private String id;
  private String description;

  public Folio(String id, String description)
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
