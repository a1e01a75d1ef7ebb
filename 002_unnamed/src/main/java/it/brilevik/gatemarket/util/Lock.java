/*
 * Serializable class with no state or behavior beyond object identity.
 */
package it.brilevik.gatemarket.util;

import java.io.Serializable;

public class Lock implements Serializable {
    private static final long serialVersionUID = 5570306490050767684L;

    public Lock() {
    }
}
