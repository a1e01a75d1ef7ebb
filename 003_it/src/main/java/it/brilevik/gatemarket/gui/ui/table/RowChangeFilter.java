package it.brilevik.gatemarket.gui.ui.table;

/**
 * Questa interfaccia serve per indicare dei filtri relativi alle chiavi, quindi opera a livello di TableModelChange
 */
public interface RowChangeFilter {
    /**
     * Decides whether a change is considered at all. The allows methods then gate each kind of
     * operation separately.
     */
    boolean accepts(TableModelChange tableModelChange);

    boolean allowsUpdate(TableModelChange tableModelChange);
    boolean allowsDelete(TableModelChange tableModelChange);
    boolean allowsInsert(TableModelChange tableModelChange);
    boolean allowsClear(TableModelChange tableModelChange);
    boolean allowsSort(TableModelChange tableModelChange);

}
