package unnamed;

/**
 * Error match built from a pattern string passed to PatternMatch.
 */
public class ServerError extends PatternMatch {

	public ServerError(String pattern) {

		super(pattern);

	}
}
