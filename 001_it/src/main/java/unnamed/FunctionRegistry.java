package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The sheet functions by name, and the evaluation of sheet formulas.
 */
public class FunctionRegistry {

    private static final Map functions = new HashMap();

    public static void register(String name, SheetFunction function) {
        synchronized (functions) {
            functions.put(name.toUpperCase(), function);
        }
    }

    public static SheetFunction get(String name) {
        synchronized (functions) {
            return (SheetFunction) functions.get(name.toUpperCase());
        }
    }

    /** Evaluates a formula (without its '=') at the given cell. */
    public static Object evaluate(Sheet sheet, String formula, int col, int row, String cellName) throws MessageException2 {
        return evaluate(sheet, Expression.parse(formula), col, row, cellName);
    }

    static Object evaluate(Sheet sheet, Expression e, int col, int row, String cellName) throws MessageException2 {
        switch (e.kind) {
            case Expression.NUMBER:
            case Expression.TEXT:
                return e.value;
            case Expression.CELL:
                Object value = sheet.getValue(e.range.getRow(), e.range.getColumn());
                return value != null ? value : Double.valueOf(0);
            case Expression.CALL:
                SheetFunction function = get(e.name);
                if (function == null) {
                    throw new MessageException2("#NAME?");
                }
                return function.evaluate(sheet, e, col, row, cellName);
            case Expression.NEGATE:
                return Double.valueOf(-toNumber(evaluate(sheet, (Expression) e.arguments.getFirst(), col, row, cellName)));
            case Expression.OPERATOR:
                Iterator it = e.arguments.iterator();
                double a = toNumber(evaluate(sheet, (Expression) it.next(), col, row, cellName));
                double b = toNumber(evaluate(sheet, (Expression) it.next(), col, row, cellName));
                switch (e.operator) {
                    case '+': return Double.valueOf(a + b);
                    case '-': return Double.valueOf(a - b);
                    case '*': return Double.valueOf(a * b);
                    default:
                        if (b == 0) {
                            throw new MessageException2("#DIV/0!");
                        }
                        return Double.valueOf(a / b);
                }
            default:
                // a range is no value of its own
                throw new MessageException2("#VALUE!");
        }
    }

    static double toNumber(Object value) throws MessageException2 {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException ex) {
            throw new MessageException2("#VALUE!");
        }
    }

    /** The formula moved by rows and columns, as a copied formula is pasted elsewhere; null when a reference leaves the sheet. */
    public static String shiftFormula(String formula, int rows, int cols) {
        return Expression.shift(formula, rows, cols);
    }
}
