package unnamed;

/**
 * Notified when sequences are added or removed.
 */
public interface SequenceListener
{

    public abstract void sequenceAdded(SequenceChangedEvent sequencechangedevent);

    public abstract void sequenceRemoved(SequenceChangedEvent sequencechangedevent);
}
