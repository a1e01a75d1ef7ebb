package unnamed;

/**
 * A position of a {@link ClientRecord}.
 */
public class Position2 {
}
