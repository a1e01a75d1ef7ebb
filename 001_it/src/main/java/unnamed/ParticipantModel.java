package unnamed;

import edit.StgyEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;

/** In the strategy editor, a relation of the strategy (a market data item it reads). */
public class ParticipantModel extends PaletteItem {

    private final RelationDef relation;

    public ParticipantModel(RelationDef relation, StgyEditor owner) {
        super(owner);
        this.relation = relation;
    }

    public RelationDef getRelation() {
        return relation;
    }

    @Override
    public String getName() {
        return relation.getName();
    }

    @Override
    public void setName(String name) {
        relation.setName(name);
    }

    @Override
    public String getKind() {
        return "Relation";
    }
}
