package unnamed;

/**
 * interfaccia per le operazioni di filtering sulle righe
 */
public interface RowFilter {


    /**
     * Returns whether the row should be kept.
     */
    public boolean accepts(ResultMessage2 pData);

}
