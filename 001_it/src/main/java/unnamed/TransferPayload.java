package unnamed;

import it.brilevik.gatemarket.typedef.TypeDefinition;

/** A type in the strategy editor's palette; a drag carries the type itself. */
public class TransferPayload extends MarketNode {

    public TransferPayload(TypeDefinition definition, int mode) {
        this("Type", definition, mode);
    }

    protected TransferPayload(String kind, TypeDefinition definition, int mode) {
        super(kind, definition, definition.getName(), mode);
    }

    public TypeDefinition getDefinition() {
        return (TypeDefinition) meta;
    }

    @Override
    protected Object getDragData() {
        return meta;
    }
}
