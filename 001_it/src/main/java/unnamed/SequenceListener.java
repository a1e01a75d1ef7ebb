/*
 * Callback for sequence additions and removals, each delivered as a SequenceChangedEvent.
 */
package unnamed;

public interface SequenceListener
{

    public abstract void sequenceAdded(SequenceChangedEvent e);

    public abstract void sequenceRemoved(SequenceChangedEvent e);
}
