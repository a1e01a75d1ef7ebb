/*
 * An exception that passes its pattern string to BaseException's constructor.
 */
package unnamed;

public class PatternMatch extends BaseException {
	public PatternMatch(String pattern) {
		super (pattern);
	}
}
