/*
 * Mutable serializable box for one int, set through the public field; toString gives the bare
 * number.
 */
package it.brilevik.gatemarket.util;

import java.io.Serializable;

public class IntHolder implements Serializable {
    private static final long serialVersionUID = 5674499209490559383L;
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public String toString() {
        return (String.valueOf(value));
    }
}
