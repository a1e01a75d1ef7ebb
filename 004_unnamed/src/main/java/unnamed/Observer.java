package unnamed;

/**
 * Told of the events of the component it observes (the matching combo box's data model, GateTypeModel).
 */
public interface Observer {

    public void update(Event event);
}
