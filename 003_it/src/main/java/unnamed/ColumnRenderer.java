package unnamed;

/**
 * A table cell renderer that colours cells by the status of their row (instrument and subscription
 * status); TableFactory hands it the tool frame that answers those questions.
 */
public interface ColumnRenderer {

	void setColumnSettings(RowStatusSource settings);
}
