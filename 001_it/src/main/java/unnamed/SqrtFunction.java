package unnamed;

/**
 * Sheet function SQRT: evaluates the argument expression to a number and returns its square root
 * as a Double, which is NaN for negatives.
 */
public class SqrtFunction extends SheetFunction {

    public Object evaluate(Sheet sheet, Expression expression, int columnIndex, int rowIndex, String invokedCellName) throws MessageException2 {
        return new Double(Math.sqrt(evaluateNumber(sheet, expression, columnIndex, rowIndex, invokedCellName)));
    }

    public String getFunctionName() {
        return "SQRT";
    }
}
