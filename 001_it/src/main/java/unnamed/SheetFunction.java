package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A function that sheet formulas call by name (SUM, SQRT, ...), registered in FunctionRegistry. (The strategy
 * editor's palette item holds the name unnamed.Function.)
 */
public abstract class SheetFunction {

    /** Evaluates the call at the given cell (its column, row and name). */
    public abstract Object evaluate(Sheet sheet, Expression expression, int col, int row, String cellName) throws MessageException2;

    public abstract String getFunctionName();

    /** A call without arguments is an error. */
    protected void checkArguments(Expression expression) throws MessageException2 {
        if (expression.getArguments() == null || expression.getArguments().isEmpty()) {
            throw new MessageException2("#ARGS!");
        }
    }

    protected boolean isRange(Expression expression) {
        return expression.isRange();
    }

    protected CellRange getRange(Expression expression) {
        return expression.getRange();
    }

    /** The call's first argument as a number. */
    protected double evaluateNumber(Sheet sheet, Expression expression, int col, int row, String cellName) throws MessageException2 {
        checkArguments(expression);
        Expression argument = (Expression) expression.getArguments().getFirst();
        return FunctionRegistry.toNumber(FunctionRegistry.evaluate(sheet, argument, col, row, cellName));
    }

    /** The numbers of every argument, each cell of a range argument one (empty cells are left out). */
    protected List numbers(Sheet sheet, Expression expression, int col, int row, String cellName) throws MessageException2 {
        checkArguments(expression);
        List numbers = new ArrayList();
        for (Iterator it = expression.getArguments().iterator(); it.hasNext();) {
            Expression argument = (Expression) it.next();
            if (isRange(argument)) {
                CellRange[] bounds = getRange(argument).getBounds(col, row);
                for (int r = bounds[0].getRow(); r <= bounds[1].getRow(); r++) {
                    for (int c = bounds[0].getColumn(); c <= bounds[1].getColumn(); c++) {
                        if (sheet.getValue(r, c) != null) {
                            numbers.add(Double.valueOf(sheet.getNumber(r, c).doubleValue()));
                        }
                    }
                }
            } else {
                numbers.add(Double.valueOf(FunctionRegistry.toNumber(FunctionRegistry.evaluate(sheet, argument, col, row, cellName))));
            }
        }
        return numbers;
    }

    /** The largest (or smallest) of the numbers; none gives 0. */
    protected Double extreme(List numbers, boolean largest) {
        Double result = numbers.isEmpty() ? Double.valueOf(0) : (Double) numbers.get(0);
        for (Iterator it = numbers.iterator(); it.hasNext();) {
            Double n = (Double) it.next();
            if (largest ? n.doubleValue() > result.doubleValue() : n.doubleValue() < result.doubleValue()) {
                result = n;
            }
        }
        return result;
    }
}
