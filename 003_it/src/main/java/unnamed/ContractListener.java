package unnamed;

/**
 * A window waiting for the outcome of a contract split it submitted: the tool keeps it under its id
 * and hands it the result of the submit.
 */
public interface ContractListener {

	public void onSplitResult(boolean success, String message, String action);

	public String getID();
}
