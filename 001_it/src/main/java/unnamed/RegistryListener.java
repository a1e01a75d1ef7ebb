package unnamed;

/** Told by a ListenerRegistry when it takes a listener and whenever its values change. */
public interface RegistryListener {
	void registryChanged(ListenerRegistry registry);
}
