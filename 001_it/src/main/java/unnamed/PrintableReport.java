package unnamed;

/**
 * A report of the transaction reporting frame's members (activity, transactions, files, summary),
 * as its Print, Print Preview and Filter menus reach it.
 */
public interface PrintableReport {

    void print();

    void printPreview();

    void filter();
}
