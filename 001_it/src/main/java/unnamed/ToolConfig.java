package unnamed;

/**
 * The host of configuration data components (member, trader and market settings): besides what
 * every data component's host does, it drops the components that are done and hears when the
 * configuration has been read.
 */
public interface ToolConfig extends SessionChannel {

	void removeDataComponent(DataComponent dataComponent);

	/** The configuration requests have all been answered. */
	void onStartup();
}
