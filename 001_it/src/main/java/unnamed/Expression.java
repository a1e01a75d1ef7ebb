package unnamed;

import java.util.LinkedList;

/**
 * A parsed sheet formula (the text after '='): numbers, quoted texts, cell references (A1, $A$1), ranges (A1:B3),
 * function calls (SUM(A1:A3, 2)), the operators + - * / and parentheses. Each node keeps the text it was read from.
 */
public class Expression {

    static final int NUMBER = 0, TEXT = 1, CELL = 2, RANGE = 3, CALL = 4, OPERATOR = 5, NEGATE = 6;

    final int kind;
    final String formula;
    Object value;
    String name;
    char operator;
    CellRange range;
    LinkedList arguments;

    private Expression(int kind, String formula) {
        this.kind = kind;
        this.formula = formula;
    }

    /** Parses a formula; a formula that can't be read throws "#SYNTAX!". */
    public static Expression parse(String formula) throws MessageException2 {
        Parser p = new Parser(formula);
        Expression e = p.sum();
        p.skipBlanks();
        if (p.pos != formula.length()) {
            throw new MessageException2("#SYNTAX!");
        }
        return e;
    }

    /** The arguments of a function call, null for any other node. */
    public LinkedList getArguments() {
        return arguments;
    }

    /** The text this node was read from. */
    public String getFormula() {
        return formula;
    }

    public boolean isRange() {
        return kind == RANGE;
    }

    public CellRange getRange() {
        return range;
    }

    @Override
    public String toString() {
        return formula;
    }

    /** 0 gives "A", 25 "Z", 26 "AA". */
    public static String columnName(int col) {
        String s = "";
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            s = (char) ('A' + (c - 1) % 26) + s;
        }
        return s;
    }

    /** Row 0 is named "1". */
    public static String rowName(int row) {
        return String.valueOf(row + 1);
    }

    /** The formula with every relative reference moved by the given rows and columns, or null when one leaves the sheet. */
    static String shift(String formula, int rows, int cols) {
        StringBuilder out = new StringBuilder();
        Parser p = new Parser(formula);
        int last = 0;
        while (p.pos < formula.length()) {
            char c = formula.charAt(p.pos);
            if (c == '"') {
                p.text();
                continue;
            }
            int start = p.pos;
            int[] ref = p.reference();
            if (ref == null) {
                // a name or a number: skip it whole, so the letters of SUM are no reference
                while (p.pos < formula.length() && Character.isLetterOrDigit(formula.charAt(p.pos))) {
                    p.pos++;
                }
                p.pos = Math.max(p.pos, start + 1);
                continue;
            }
            int row = ref[2] == 1 ? ref[0] : ref[0] + rows;
            int col = ref[3] == 1 ? ref[1] : ref[1] + cols;
            if (row < 0 || col < 0) {
                return null;
            }
            out.append(formula, last, start).append(ref[3] == 1 ? "$" : "").append(columnName(col))
                    .append(ref[2] == 1 ? "$" : "").append(rowName(row));
            last = p.pos;
        }
        return out.append(formula.substring(last)).toString();
    }

    /** Recursive descent over the formula text. */
    private static final class Parser {
        final String s;
        int pos;

        Parser(String s) {
            this.s = s;
        }

        void skipBlanks() {
            while (pos < s.length() && s.charAt(pos) == ' ') {
                pos++;
            }
        }

        Expression sum() throws MessageException2 {
            int start = pos;
            Expression left = product();
            skipBlanks();
            while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                left = operator(start, s.charAt(pos++), left, product());
                skipBlanks();
            }
            return left;
        }

        Expression product() throws MessageException2 {
            int start = pos;
            Expression left = unary();
            skipBlanks();
            while (pos < s.length() && (s.charAt(pos) == '*' || s.charAt(pos) == '/')) {
                left = operator(start, s.charAt(pos++), left, unary());
                skipBlanks();
            }
            return left;
        }

        Expression operator(int start, char op, Expression left, Expression right) {
            Expression e = new Expression(OPERATOR, s.substring(start, pos).trim());
            e.operator = op;
            e.arguments = new LinkedList();
            e.arguments.add(left);
            e.arguments.add(right);
            return e;
        }

        Expression unary() throws MessageException2 {
            skipBlanks();
            int start = pos;
            if (pos < s.length() && s.charAt(pos) == '-') {
                pos++;
                Expression inner = unary();
                Expression e = new Expression(NEGATE, s.substring(start, pos).trim());
                e.arguments = new LinkedList();
                e.arguments.add(inner);
                return e;
            }
            return primary();
        }

        Expression primary() throws MessageException2 {
            skipBlanks();
            if (pos >= s.length()) {
                throw new MessageException2("#SYNTAX!");
            }
            int start = pos;
            char c = s.charAt(pos);
            if (c == '(') {
                pos++;
                Expression inner = sum();
                expect(')');
                Expression e = new Expression(inner.kind, s.substring(start, pos));
                e.value = inner.value;
                e.name = inner.name;
                e.operator = inner.operator;
                e.range = inner.range;
                e.arguments = inner.arguments;
                return e;
            }
            if (c == '"') {
                String text = text();
                Expression e = new Expression(TEXT, s.substring(start, pos));
                e.value = text;
                return e;
            }
            if (Character.isDigit(c) || c == '.') {
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                    pos++;
                }
                Expression e = new Expression(NUMBER, s.substring(start, pos));
                try {
                    e.value = Double.valueOf(e.formula);
                } catch (NumberFormatException ex) {
                    throw new MessageException2("#SYNTAX!");
                }
                return e;
            }
            int[] ref = reference();
            if (ref != null) {
                CellRange range = new CellRange(ref[0], ref[1], ref[0], ref[1]);
                int kind = CELL;
                if (pos < s.length() && s.charAt(pos) == ':') {
                    pos++;
                    int[] end = reference();
                    if (end == null) {
                        throw new MessageException2("#SYNTAX!");
                    }
                    range = new CellRange(ref[0], ref[1], end[0], end[1]);
                    kind = RANGE;
                }
                Expression e = new Expression(kind, s.substring(start, pos));
                e.range = range;
                return e;
            }
            if (Character.isLetter(c)) {
                while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) {
                    pos++;
                }
                String name = s.substring(start, pos);
                skipBlanks();
                expect('(');
                LinkedList args = new LinkedList();
                skipBlanks();
                if (pos < s.length() && s.charAt(pos) == ')') {
                    pos++;
                } else {
                    args.add(sum());
                    skipBlanks();
                    while (pos < s.length() && s.charAt(pos) == ',') {
                        pos++;
                        args.add(sum());
                        skipBlanks();
                    }
                    expect(')');
                }
                Expression e = new Expression(CALL, s.substring(start, pos));
                e.name = name;
                e.arguments = args;
                return e;
            }
            throw new MessageException2("#SYNTAX!");
        }

        void expect(char c) throws MessageException2 {
            skipBlanks();
            if (pos >= s.length() || s.charAt(pos) != c) {
                throw new MessageException2("#SYNTAX!");
            }
            pos++;
        }

        /** A quoted text ("" stands for a quote inside it). */
        String text() {
            StringBuilder b = new StringBuilder();
            pos++;
            while (pos < s.length()) {
                char c = s.charAt(pos++);
                if (c == '"') {
                    if (pos < s.length() && s.charAt(pos) == '"') {
                        pos++;
                    } else {
                        break;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        /** A cell reference at pos: {row, column, row absolute, column absolute}, or null (pos unchanged). */
        int[] reference() {
            int p = pos;
            int colAbs = 0, rowAbs = 0;
            if (p < s.length() && s.charAt(p) == '$') {
                colAbs = 1;
                p++;
            }
            int col = 0, letters = 0;
            while (p < s.length() && s.charAt(p) >= 'A' && s.charAt(p) <= 'Z' && letters < 3) {
                col = col * 26 + (s.charAt(p++) - 'A' + 1);
                letters++;
            }
            if (letters == 0) {
                return null;
            }
            if (p < s.length() && s.charAt(p) == '$') {
                rowAbs = 1;
                p++;
            }
            int digits = p;
            while (p < s.length() && Character.isDigit(s.charAt(p))) {
                p++;
            }
            if (p == digits || (p < s.length() && (Character.isLetter(s.charAt(p)) || s.charAt(p) == '('))) {
                return null;
            }
            int row = Integer.parseInt(s.substring(digits, p)) - 1;
            if (row < 0) {
                return null;
            }
            pos = p;
            return new int[] {row, col - 1, rowAbs, colAbs};
        }
    }
}
