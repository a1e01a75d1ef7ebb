/*
 * Table cell whose text is its TableInfo user object's label formatting of '=' followed by the
 * expression.
 */
package unnamed;

public class RefCell extends BaseCell{
    public RefCell(TableInfo ti){
        super(ti, EventCell.defInnerSize,null);
    }

    @Override
    public String toString(){
        return formatValueLabel((TableInfo)userObject);
    }

    public static String formatValueLabel(TableInfo ti){
        return ti.formatLabel('='+ ti.getExpression().toString());
    }
}
