package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.util.ResourceLoader;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.EmptyFormat;

/**
 * String type that shows alarm levels as icons instead of text.
 */
public class SubStringAlarm extends TypeString {

  /**
   * Format object for alarms
   */
  public static EmptyFormat alarmFormat;

  /**
   * Mapping from alarm level to icon.
   */
  protected static Map icons;

  public SubStringAlarm() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringAlarm(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Alarm";
    // The icons and format are static, so only the first instance loads them; later instances
    // reuse them.
    if (icons == null) {
      if (alarmFormat == null) {
        alarmFormat = new EmptyFormat();
      }
      loadIcons();
    }
  }

  /**
   * Returns format object.
   */
  @Override
  public Format getFormat() {
    return alarmFormat;
  }

  /**
   * Returns the icon for the given alarm value.
   */
  @Override
  public Icon getIcon(Object value) {
    // Values are looked up as the strings "0", "10" and "20"; any other value, including an
    // Integer, gives null.
    return (Icon) icons.get(value);
  }

  /**
   * Returns icons for alarms
   */
  public static Map getIcons(){
      return icons;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String format(Object val) {
    // Always null, so no text is drawn for an alarm and only the icon shows.
    return null;
  }

  /**
   * Loads the icon images used for alarm symbols.
   */
  protected void loadIcons() {
    // The keys and paths are matched by index, so addIconEntries must add them in equal numbers
    // and in the same order.
    icons = new HashMap();
    final List keys = new ArrayList(10);
    final List entries = new ArrayList(10);
    addIconEntries(keys, entries);
    for (int i = 0; i < keys.size(); i++) {
      icons.put(keys.get(i), new ImageIcon(ResourceLoader.getResource((String) entries.get(i))));
    }
  }

  /**
   * Adds pairs (alarm key, icon path).
   * @param keys - list of keys
   * @param entries - list of icon paths
   */
  protected void addIconEntries(List keys, List entries){
      keys.add("0");
      entries.add("res/stgy/ballgreen.gif");
      keys.add("10");
      entries.add("res/stgy/ballyellow.gif");
      keys.add("20");
      entries.add("res/stgy/ballred.gif");
  }
}
