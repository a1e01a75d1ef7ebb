/*
 * Contract for a string conversion that also reports an open, close and escape character.
 */
package unnamed;

public interface StringConverter {
    char getOpenChar();
    char getCloseChar();
    char getEscapeChar();
    String convert(String s);
}
