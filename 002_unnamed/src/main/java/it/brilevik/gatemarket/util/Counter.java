package it.brilevik.gatemarket.util;

/**
 * A count kept in a map, raised in place.
 */
public class Counter {

    public int value;

    public Counter(int value) {
        this.value = value;
    }
}
