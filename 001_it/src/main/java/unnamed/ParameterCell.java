package unnamed;

/** An input variable named as the argument of a condition, inside its petal in the diagram. */
public class ParameterCell extends BaseCell {

    public ParameterCell(InputVariable variable) {
        super(variable, EventCell.defInnerSize, null);
    }
}
