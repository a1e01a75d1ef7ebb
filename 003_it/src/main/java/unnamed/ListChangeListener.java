/*
 * Callbacks told of each element added to or removed from an observed list.
 */
package unnamed;

public interface ListChangeListener {

	public abstract void addElement(Object o);

	public abstract void removeElement(Object o);

}
