package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

/** Adds the listener to the coordinator's repository of the type (the repository's name). */
class SubscribeTask implements Runnable {

	final RepositoryCoordinator coordinator;
	final String type;
	final RepositoryListener listener;

	SubscribeTask(RepositoryCoordinator coordinator, String type, RepositoryListener listener) {
		this.coordinator = coordinator;
		this.type = type;
		this.listener = listener;
	}

	public void run() {
		BaseRepository repository = repositoryOf(coordinator, type);
		if (repository != null) {
			repository.addListener(listener);
		}
	}

	/** The coordinator's repository named type, or null. */
	static BaseRepository repositoryOf(RepositoryCoordinator c, String type) {
		BaseRepository[] all = { c.orderProposalsRepository, c.triggerProposalsRepository, c.careOrdersRepository,
				c.careOrderProposalsRepository, c.basketTradingRepository, c.basketTradingProposalsRepository };
		for (int i = 0; i < all.length; i++) {
			if (all[i].getDataComponentName().equals(type)) {
				return all[i];
			}
		}
		return null;
	}
}
