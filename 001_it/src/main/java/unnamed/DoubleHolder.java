/*
 * Mutable public double holder, zero by default, printed with Double.toString.
 */
package unnamed;

public class DoubleHolder {
    public double value;

    public DoubleHolder() {
        this(0.0);
    }

    public DoubleHolder(double x) {
        value = x;
    }

    /**
     * @see java.lang.Object#toString
     */
    public String toString() {
        return Double.toString(value);
    }
}
