package unnamed;

/**
 * The instrument a {@link ClientRecord} is kept for.
 */
public class Instrument2 {
}
