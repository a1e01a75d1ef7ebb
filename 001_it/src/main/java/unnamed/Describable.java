/*
 * Declares one method that returns the text an implementing object shows.
 */
package unnamed;

public interface Describable {
    public String getDisplayText();
}
