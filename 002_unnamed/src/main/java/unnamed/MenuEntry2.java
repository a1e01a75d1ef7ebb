/*
 * Holds one menu entry built from string fields, where "-" stands for an absent description,
 * category or hint.
 */
package unnamed;

public class MenuEntry2 {

  public String label;

  public String key;

  public Integer order;

  public String description;

  public String category;

  public String hint;

  Boolean enabled;

  public MenuEntry2(String key, String label, String order, String description, String category, String hint,
                    String enabled) {
    this.label = label;
    this.key = key;
    // A non-numeric order throws NumberFormatException from the constructor.
    this.order = new Integer(order);
    // The marker "-" and null both become null, so both later read as absent.
    this.description = (description != null ? (description.equals("-") ? null : description) : null);
    this.category = (category != null ? (category.equals("-") ? null : category) : null);
    this.hint = (hint != null ? (hint.equals("-") ? null : hint) : null);
    try {
      // The Boolean string constructor gives true only for "true" in any letter case; null or any
      // other text gives false.
      this.enabled = (enabled != null ? new Boolean(enabled) : new Boolean(false));
    }
    catch (Exception e) {
      this.enabled = new Boolean(false);
    }
  }

  public String toString() {
    String s = null;
    if (description != null) {
      s = description + " ";
    }
    if (category != null) {
      s += category;
    }
    if (s != null) {
      s = " (" + s + ")";
    }
    else {
      s = "";
    }
    // Returns only the label, so the label is all that shows wherever the entry is rendered as
    // text.
    return label;
  }

}
