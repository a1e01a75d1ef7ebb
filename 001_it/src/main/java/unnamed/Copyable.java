/*
 * Cloneable item contract with a settable code and getters for title, description, tags, value and
 * kind.
 */
package unnamed;

public interface Copyable extends Cloneable {
    void setCode(String adr);

    String getCode();

    String getTitle();

    String getDescription();

    String[] getTags();

    Object getValue();

    String getKind();

    Object clone();
}
