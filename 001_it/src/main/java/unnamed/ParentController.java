package unnamed;

/** A session channel that holds data components and lets a finished one go. */
public interface ParentController extends SessionChannel {

    void removeComponent(DataComponent component);
}
