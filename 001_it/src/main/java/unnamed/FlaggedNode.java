/*
 * Node element that can report two separate boolean flags, primary and secondary.
 */
package unnamed;

public interface FlaggedNode extends NodeElement {

    boolean hasPrimaryFlag();

    boolean hasSecondaryFlag();
}
