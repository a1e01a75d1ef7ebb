/*
 * Stores a text Format, either a NumberFormat or a SimpleDateFormat, as a string array. The first
 * element is a tag that says which kind the rest describes, and fromStrings reads back the same
 * layout that toStrings writes.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class FormatProperty extends CellProperty {
  final private static String NUMBER_FORMAT_KEY = "NUMBER_FORMAT";
  final private static String DATE_FORMAT_KEY = "DATE_FORMAT";

  public FormatProperty(String a, String b) {
    super(CellProperty.FORMAT, a, b);
  }

  @Override
  public String[] toStrings() {
    // A NumberFormat gives the tag, maximum fraction digits, minimum fraction digits and grouping
    // flag, for example {NUMBER_FORMAT, 2, 0, true}. Any other value is cast to SimpleDateFormat
    // and gives the tag and its pattern, so other Format types throw ClassCastException.
    Object object = getValue();
    if (object instanceof NumberFormat) {
      NumberFormat nf = (NumberFormat) object;
      String[] b = new String[4];
      b[0] = NUMBER_FORMAT_KEY;
      b[1] = String.valueOf(nf.getMaximumFractionDigits());
      b[2] = String.valueOf(nf.getMinimumFractionDigits());
      b[3] = String.valueOf(nf.isGroupingUsed());
      return b;
    } else {
      SimpleDateFormat dateTimeFormat = (java.text.SimpleDateFormat) object;
      String[] b = new String[2];
      b[0] = DATE_FORMAT_KEY;
      b[1] = dateTimeFormat.toPattern();
      return b;
    }
  }

  @Override
  public void fromStrings(String[] values) {
    Format format;
    // Any tag other than the number tag is read as a date pattern in values[1].
    if (values[0].equals(NUMBER_FORMAT_KEY)) {
      // The maximum is set before the minimum; if the minimum then exceeds it, NumberFormat raises
      // the maximum to match.
      format = NumberFormat.getInstance();
      ((NumberFormat) format).setMaximumFractionDigits(Integer.parseInt(values[1]));
      ((NumberFormat) format).setMinimumFractionDigits(Integer.parseInt(values[2]));
      ((NumberFormat) format).setGroupingUsed(Boolean.parseBoolean(values[3]));
    } else {
      // The default instance is cast to SimpleDateFormat, and the stored pattern then replaces its
      // default pattern.
      format = SimpleDateFormat.getInstance();
      ((SimpleDateFormat) format).applyPattern(values[1]);
    }
    setValue(format);
  }
}
