package unnamed;

/**
*  Factory per l'istanza del parser di una lista di recordquote
 */
public abstract class ParserFactory {

    /**
     * Always returns a new TextRecordParser, so callers need not name the concrete class.
     */
    public static RecordParser createParser() {
        return new TextRecordParser(); 
    }
}
