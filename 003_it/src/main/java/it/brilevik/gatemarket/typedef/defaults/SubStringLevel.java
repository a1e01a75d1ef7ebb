package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.LookupFormat;

/**
 * String type that maps level numbers to the names Min, Mid and Max.
 */
public class SubStringLevel extends TypeString {

  /**
   * Format object for level.
   */
  public static LookupFormat levelFormat;

  public SubStringLevel() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringLevel(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Level";

    if (levelFormat == null) {
      // One-element arrays act as output parameters for the lowest and highest level.
      int[] inum = new int[1];
      int[] anum = new int[1];
      String[] labels = getLevelNames(inum, anum);

      // Built once; labels[0] matches the lowest level, so 1, 2 and 3 map to Min, Mid and Max.
      levelFormat = new LookupFormat(inum[0], anum[0], labels);
    }
  }

  @Override
  public Format getFormat() {
    return levelFormat;
  }

  @Override
  public String format(Object field) {
    // Input that is not a String gives null instead of reaching the lookup.
    if (!(field instanceof String)) {
      return null;
    }

    return levelFormat.format(field);
  }

  /**
   * Build predefined name for Level
   * @param inum - receives the lowest level
   * @param anum - receives the highest level
   * @return Returns a string containing the names of the levels
   */
  protected String[] getLevelNames(int[] inum, int[] anum){
      inum[0] = 1;
      anum[0] = 3;
      return new String[] {"Min", "Mid", "Max"};
  }

}
