package unnamed;

/**
 * A table of a matching combo box's data model (GateTypeModel), by name and master key.
 */
public interface Table {
}
