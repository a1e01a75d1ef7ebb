package it.brilevik.gatemarket.util;

/**
 * A currency that instruments are traded in: its code (the instruments' "Currency" value) and the
 * number of fraction digits its amounts show.
 */
public class Currency implements Comparable {

    private final String name;
    private final int fractionDigits;

    public Currency(String name, int fractionDigits) {
        this.name = name;
        this.fractionDigits = fractionDigits;
    }

    public String getName() {
        return name;
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    public int compareTo(Object o) {
        return name.compareTo(((Currency) o).name);
    }

    public String toString() {
        return name;
    }
}
