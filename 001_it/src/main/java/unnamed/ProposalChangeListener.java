package unnamed;

/**
 * Told of the time a proposal's request has been waiting: the seconds elapsed (current) and the
 * countdown's tick (total).
 */
public interface ProposalChangeListener {

	void onProposalProgress(Proposal proposal, Integer current, Integer total);
}
