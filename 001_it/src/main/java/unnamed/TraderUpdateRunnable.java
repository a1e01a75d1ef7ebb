package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Hands one trader configuration record, snapshot or update, to its manager on the event thread.
 */
public class TraderUpdateRunnable implements Runnable
{
	private final TraderConfigManager manager;
	private final String data;
	private final ToolIdentifier identifier;

	public TraderUpdateRunnable(TraderConfigManager manager, String data, ToolIdentifier identifier)
	{
		this.manager = manager;
		this.data = data;
		this.identifier = identifier;
	}

	@Override
	public void run()
	{
		manager.processTraderData(data, identifier);
	}
}
