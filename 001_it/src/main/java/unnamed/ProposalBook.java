package unnamed;

/** The proposals of one order (a basket order's), kept up to date as the repository receives them. */
public interface ProposalBook {

	void updateProposal(Proposal proposal);
}
