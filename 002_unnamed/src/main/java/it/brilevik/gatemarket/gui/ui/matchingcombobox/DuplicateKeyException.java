package it.brilevik.gatemarket.gui.ui.matchingcombobox;

/**
 * Thrown by MatchingTable.put when the key is already in the table, or is null or empty.
 */
public class DuplicateKeyException extends Exception {

    public DuplicateKeyException(String message) {
        super(message);
    }
}
