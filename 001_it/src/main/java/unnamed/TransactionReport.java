package unnamed;

/**
 * A member's transaction report, as TransactionReportFactory makes it; no file asks anything of it.
 */
public interface TransactionReport {
}
