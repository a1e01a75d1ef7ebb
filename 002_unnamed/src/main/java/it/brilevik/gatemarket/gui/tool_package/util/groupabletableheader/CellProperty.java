/*
 * Holds one named cell attribute as a type key, two string values and an untyped value object, and
 * builds the matching subclass through create. Subclasses turn their value into a string array
 * with toStrings and read it back with fromStrings. This base class keeps only the fields, returns
 * null from toStrings and ignores fromStrings.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public class CellProperty {
  final public static String BACKGROUND_KEY = "background";
  final public static String FOREGROUND_KEY = "foreground";
  final public static String FONT = "font";
  final public static String ALIGNMENT_KEY = "alignment";
  final public static String MIN_FRACTION_DIGIT_KEY = "minFractionDigit";
  final public static String MAX_FRACTION_DIGIT_KEY = "maxFractionDigit";
  final public static String FORMAT = "format";
  final public static String ICON_KEY = "icon";

  private String firstValue, secondValue;
  private String type;
  private Object value;

  public CellProperty(String type, String firstValue, String secondValue) {
    this.type = type;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  public CellProperty(String type) {
    this.type = type;
  }

  /**
   * Picks the subclass by an exact, case-sensitive match on type, and a null type throws
   * NullPointerException at the first equals. Any key that matches no branch, including the
   * minimum and maximum fraction digit keys, gives a plain CellProperty.
   */
  public static CellProperty create(String type, String firstValue, String secondValue) {
    if (type.equals(FONT)) {
      return new FontProperty(firstValue, secondValue);
    } else if (type.equals(ALIGNMENT_KEY)) {
      return new AlignmentProperty(firstValue, secondValue);
    } else if (type.equals(FORMAT)) {
      return new FormatProperty(firstValue, secondValue);
    } else if (type.equals(CellProperty.ICON_KEY)) {
      return new IconGroupHeader(firstValue, secondValue);
    } else if (type.equals(BACKGROUND_KEY) || type.equals(FOREGROUND_KEY)) {
      ColorProperty cellProperty = new ColorProperty(firstValue, secondValue);
      // ColorProperty's constructor passes a null type, so the type is set here to tell background
      // and foreground apart.
      cellProperty.setType(type);
      return cellProperty;
    }
    return new CellProperty(type, firstValue, secondValue);
  }

  /**
   * The base class has no string form and returns null; the color, font and format subclasses
   * override this with their own layouts.
   */
  public String[] toStrings() {
    return null;
  }

  public void fromStrings(String[] values) {
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public String getFirstValue() {
    return firstValue;
  }

  public void setFirstValue(String firstValue) {
    this.firstValue = firstValue;
  }

  public String getSecondValue() {
    return secondValue;
  }

  public void setSecondValue(String secondValue) {
    this.secondValue = secondValue;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

}
