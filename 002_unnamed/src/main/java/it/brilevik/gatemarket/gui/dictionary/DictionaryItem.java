package it.brilevik.gatemarket.gui.dictionary;

/**
 * This object represents one of the entries in Dictionary tree.<br>
 * Items of a Dictionary tree must be one of these: Items group names,
 * Products names and Market names.
 */

public class DictionaryItem
    implements Comparable {
  String description, label;
  private int type;
  public static final int TYPE_GROUP = 0,
      TYPE_MARKET = 1,
      TYPE_PRODUCT = 2;

  public DictionaryItem(int type, String label, String description) {
    this.type = type;
    this.label = label;
    this.description = description;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Only the type is compared, so items differ in order only by group, market or product; labels
   * never affect it. Null and foreign objects sort after this item.
   */
  public int compareTo(Object obj) {
    if (obj == null) {
      return -1;
    }
    if (obj instanceof DictionaryItem) {
      DictionaryItem item = (DictionaryItem) obj;
      return this.type < item.type ? -1 : this.type == item.type ? 0 : 1;

    }
    return -1;

  }

}
