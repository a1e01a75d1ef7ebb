package it.brilevik.gatemarket.gui.dictionary;

/**
 * Dictionary entry for a date mnemonic (a start or end date named by a code). Like VanillaEntry,
 * ordering follows the code shown in the combo, while equality compares only the id.
 */
public class Mnemonic implements Comparable {

    String id;
    String code;
    String description;

    public Mnemonic(String id, String code, String description) {
        this.id = id;
        this.code = code;
        this.description = description;
    }

    @Override
    public int compareTo(Object e) {
        if (e == null)
            return -1;
        if (e instanceof Mnemonic)
            return this.toString().compareTo(e.toString());
        return 0;
    }

    @Override
    public String toString() {
        return code;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object e) {
        return e instanceof Mnemonic && ((Mnemonic) e).id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
