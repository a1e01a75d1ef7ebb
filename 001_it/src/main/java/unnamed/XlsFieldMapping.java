package unnamed;

/**
 * The node data of a class field in the Excel listener's tree: where the field's value is read
 * from in the class's sheet. The tool reads it back by class and field name.
 */
public class XlsFieldMapping {
}
