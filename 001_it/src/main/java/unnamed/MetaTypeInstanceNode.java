package unnamed;

import it.brilevik.gatemarket.typedef.TypeDefinition;

/** A customisation of a type template in the strategy editor's palette, next to its template. */
public class MetaTypeInstanceNode extends TransferPayload {

    private MetaTypeNode templateNode;
    private InstanceChecker typeEntry;

    public MetaTypeInstanceNode(MetaTypeNode templateNode, TypeDefinition definition, int mode, InstanceChecker typeEntry) {
        super("Type Customization", definition, mode);
        this.templateNode = templateNode;
        this.typeEntry = typeEntry;
    }

    /** the node of the template customised, null if the palette has none */
    public MetaTypeNode getTemplateNode() {
        return templateNode;
    }

    public InstanceChecker getTypeEntry() {
        return typeEntry;
    }

    /** releases the node when its customisation leaves the palette */
    public void clear() {
        unregister();
        templateNode = null;
        typeEntry = null;
    }
}
