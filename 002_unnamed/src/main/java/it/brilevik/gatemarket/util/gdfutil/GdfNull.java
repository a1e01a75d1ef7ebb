package it.brilevik.gatemarket.util.gdfutil;

/**
 * The value of a field that the record carries with no value (type 0).
 */
public final class GdfNull {

    public static final GdfNull VALUE = new GdfNull();

    private GdfNull() {
    }

    public String toString() {
        return "";
    }
}
