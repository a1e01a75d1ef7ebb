package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

/** Removes the listener from the coordinator's repository of the type. */
class UnsubscribeTask implements Runnable {

	final RepositoryCoordinator coordinator;
	final String type;
	final RepositoryListener listener;

	UnsubscribeTask(RepositoryCoordinator coordinator, String type, RepositoryListener listener) {
		this.coordinator = coordinator;
		this.type = type;
		this.listener = listener;
	}

	public void run() {
		BaseRepository repository = SubscribeTask.repositoryOf(coordinator, type);
		if (repository != null) {
			repository.removeListener(listener);
		}
	}
}
