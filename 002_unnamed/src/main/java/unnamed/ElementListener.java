/*
 * Callbacks an ObservableList makes after an element is added or removed.
 */
package unnamed;

// Observable list listener
public interface ElementListener {

    public void addElement(Object element);

    public void removeElement(Object element);
}
