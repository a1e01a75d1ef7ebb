package it.brilevik.gatemarket.typedef;

/**
 * A customisation of a type template (see {@link MetaType}): a type of its own, under the name the
 * user gave it. It joins its template's customisations when made.
 */
public abstract class MetaTypeInstance extends TypeDefinition {

    private final MetaType metaType;

    protected MetaTypeInstance(MetaType metaType, String name) {
        this.metaType = metaType;
        this.name = name;
        metaType.addInstance(this);
    }

    /** the subject of the event this type listens to, to refresh itself; null for none */
    public void setEventSubject(String subject) {
        this.refreshEvent = subject;
    }

    /** whether the customisation can be told an event to refresh itself on (see setEventSubject) */
    public boolean listensToEvents() {
        return true;
    }

    /** renames the customisation */
    public void setName(String name) {
        this.name = name;
    }

    /** leaves its template's customisations (the customisation is deleted) */
    public void clear() {
        metaType.removeInstance(this);
    }

    /** the template this type customises */
    public MetaType getMetaType() {
        return metaType;
    }
}
