package unnamed;

/** A state variable named as the argument of a condition, inside its petal in the diagram. */
public class ConstantCell extends BaseCell {

    public ConstantCell(RelationModel variable) {
        super(variable, EventCell.defInnerSize, null);
    }
}
