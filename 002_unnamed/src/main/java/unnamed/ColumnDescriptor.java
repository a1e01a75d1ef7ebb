package unnamed;

/**
 * A column of CombinationTableModel: the name it shows and the key its cells are stored under.
 * The key is the name until setKey gives another one.
 */
public class ColumnDescriptor {
  private String name;
  private String key;

  public ColumnDescriptor(String name) {
    this.name = name;
    this.key = name;
  }

  public String getName() {
    return name;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
