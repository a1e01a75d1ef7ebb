package it.brilevik.gatemarket.gui.dock.impl.options;

/**
 * A simple item registry listener.
 *
 * Objects implementing this interface should add itself as listeners of changes
 * to OptionsPane object.
 * */
public interface RegistryListener {

    /**
     * Method invoked on changed preferences ends
     *
     * @param registry
     *            A registry of item modified
     * */
    public void onChanged(ItemRegistry registry);

}
