/*
 * Holds two strings, given to the constructor and read back through getters.
 */
package unnamed;

public class NamePair {
  String first;
  String second;
  
  public NamePair(String first, String second) {
    this.first = first;
    this.second = second;
  }
  public String getFirst() {
    return first;
  }
  public String getSecond() {
    return second;
  }
}
