package unnamed;

/**
 * Field names of the order requests.
 */
public class FieldNames {

	public static final String ORDER_TYPE = OrderMessage.ORDER_TYPE;

	/** The object id of a proposal request: PROPOSAL_TOOLID, SEPARATOR, the proposal id or reference. */
	public static final String PROPOSAL_TOOLID = "PROPOSAL";

	public static final String SEPARATOR = "_";
}
