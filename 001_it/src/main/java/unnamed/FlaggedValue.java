/*
 * A mutable pair of any value and a Boolean flag; both start out null.
 */
package unnamed;

public class FlaggedValue {
    public Object value = null;
    public Boolean enabled;

    public FlaggedValue() {
    }
}
