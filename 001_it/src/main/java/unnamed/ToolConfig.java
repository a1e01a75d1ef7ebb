package unnamed;

/**
 * The host of configuration data components (member, trader and market settings): besides what
 * every data component's host does, it hears when the configuration has been read.
 */
public interface ToolConfig extends SessionChannel {

	/** The configuration requests have all been answered: the host's start can go on. */
	void onConfigurationComplete();
}
