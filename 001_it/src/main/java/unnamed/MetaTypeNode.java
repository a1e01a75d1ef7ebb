package unnamed;

import it.brilevik.gatemarket.typedef.TypeDefinition;

/** A type template in the strategy editor's palette (see MetaType): customised before use. */
public class MetaTypeNode extends TransferPayload {

    public MetaTypeNode(TypeDefinition definition, int mode) {
        super("Type Template", definition, mode);
    }
}
