package unnamed;

/**
 * Filtri possibili con loro stato di attivazione
 */
enum FilterKind {
    /**
     * Segmento
     */
    market,
    /**
     * Strumento
     */
    instrument,
    /**
     * Valuta
     */
    currency,
    /**
     * Sottostante
     */
    underlying,
    /**
     * Scadenza
     */
    expire,
    /**
     * Issuer
     */
    issuer;
    /**
     * Variabile di stato
     */
    boolean enable = false;

    /**
     * Returns a fresh array each call so callers may reorder or change it without touching
     * values().
     */
    public static FilterKind[] copyValues() {
        return values().clone();
    }

    /**
     * Throws IllegalArgumentException for an unknown name and NullPointerException for null.
     */
    public static FilterKind fromName(String name) {
        return Enum.valueOf(FilterKind.class, name);
    }
}
