/*
 * Matches Instrument objects against case-insensitive regular expressions on one named property,
 * and gives that property's value as the item's display string.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** matches a property regex */
public class PropertyMatch
  implements MatchStrategy
{
  private String property;

  public PropertyMatch(String property) {
    this.property = property;
  }

  /**
   * matches rgex to an object
   */
  public boolean matchesRegex(String regex, Object item) {
    // The pattern is compiled outside the catch in matches, so a bad regex throws
    // PatternSyntaxException to the caller.
    return matches(Pattern.compile(regex,Pattern.CASE_INSENSITIVE),
                   item);
  }

  /** checks if regex matches */
  public boolean matches(Pattern pattern, Object obj_item) {
    String s;
    Instrument item;
    try {
      // An item that is not an Instrument throws ClassCastException, which is not caught.
      item = (Instrument) obj_item;

      s = item.getProperty(property);
      // A missing or empty value never matches, even for ".*".
      if(s == null) return false;
      if(s.length() == 0) return false;
      // The whole value must match: "AB" matches "A.*" but not "A".
      return pattern.matcher(s).matches();
    } catch(PatternSyntaxException e) {
      e.printStackTrace();
      return false;
    }
  }

  public String getKey() {
    return property;
  }

  /** returns the indexes of all items matching the regex */
  public List indexesMatching(String regex, List items) {
    int  i;
    final Pattern pat;
    final List indexes;

    pat = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
    indexes = new ArrayList();
    // Indexes come back in list order as Integer objects.
    for(i = 0;i < items.size();i++) {
      if(matches(pat,items.get(i))) indexes.add(Integer.valueOf(i));
    }
    return indexes;
  }

  public String getString(Object item) {
    Instrument inst;
    inst = (Instrument) item;
    // A null item gives null.
    return item == null ? (String)null : inst.getProperty(property);
  }

}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
