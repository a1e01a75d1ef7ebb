package unnamed;

/**
 * Told of the time a proposal's request has been waiting: the seconds of its countdown and those
 * elapsed.
 */
public interface ProposalChangeListener {

	void timerUpdated(Proposal proposal, int remaining, int elapsed);
}
