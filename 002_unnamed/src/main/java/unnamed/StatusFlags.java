package unnamed;

/**
 * Holds one mutable accepted flag that can be shared and updated.
 */
public class StatusFlags {
    public boolean accepted;
}
