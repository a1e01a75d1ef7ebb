package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParameter;

/** A relation named as the argument of a condition, inside its petal in the diagram. */
public class RelationCell extends BaseCell {

    public RelationCell(ParticipantModel relation) {
        super(relation, EventCell.defInnerSize, null);
    }

    @Override
    public String getToolTipText() {
        return new StringBuffer("<html>").append(getUserObject()).append("<br>")
                .append("------------------------------------").append("<br>")
                .append(describe((ParticipantModel) getUserObject())).toString();
    }

    /** the relation's market class and the value bound to each of its keys, one a line */
    public static String describe(ParticipantModel relation) {
        RelationDef def = relation.getRelation();
        StringBuffer text = new StringBuffer();
        if (def.getItem() == null) {
            return text.toString();
        }
        text.append("Market Class: ").append(def.getItem().getMarketClass());
        StgyParameter[] keys = def.getItem().getKeys();
        String[] values = def.getKeyValues();
        for (int i = 0; keys != null && i < keys.length; i++) {
            text.append("<br>").append(keys[i].getName()).append(" = ")
                .append(values != null && i < values.length && values[i] != null ? values[i] : "");
        }
        return text.toString();
    }
}
