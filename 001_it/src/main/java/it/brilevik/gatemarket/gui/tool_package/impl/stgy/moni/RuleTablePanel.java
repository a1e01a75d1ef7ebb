/*
 * Shows a strategy class's rules as a two-column Swing table, conditions on the left and action
 * names on the right, and checks and rewrites what those cells hold. The constructor builds the
 * table, its renderers and its two cell editors; both editors get this panel back, and the nested
 * condition editor runs checkArgsPresent, checkCombinable and checkArgs before it lets an edit
 * commit. Every name lookup goes through the ClassValidator kept in templateEditor. The rename
 * methods walk each row's Condition array and write one report line per reference found into a
 * StringBuffer. When asked, they also overwrite the reference in place and fire a cell update.
 * checkAll and checkParams validate the whole table in one pass and report through the same kind
 * of buffer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RowBar;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RuleRow;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyAction;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.MarketService;

/**
 * Panel containing a table of rule rows (conditions and actions).
 */
public class RuleTablePanel extends JPanel {

    /**
     * Creates a new JTable panel, with conditions in the first column and
     * actions in the second one.
     */
    public RuleTablePanel(StgyClass stgyClass, int mode,
            ClassValidator owner, MarketService marketService,
            ToolIdentifier id, int pointOfView, Window parentFrame) {
        // The validator, identifier and window are stored first; unit in particular has to be set
        // here because the column titles below are looked up with it.
        templateEditor = owner;
        unit = id;
        parentForWarns = parentFrame;
        // BorderLayout lets the scrolled table fill the centre and leaves the east side for the
        // optional button bar.
        setLayout(new BorderLayout());

        // The table starts with zero rows and two columns; rows arrive later through addRows.
        String[][] empty = new String[0][2];
        String[] names = new String[] {
            ToolInstance.getI18NString(unit, "CONDITIONS"),
            ToolInstance.getI18NString(unit, "ACTIONS")
        };

        // The rest of the class casts table.getModel() to DefaultTableModel to add rows and fire
        // updates, so whatever model the table ends up with has to be one.
        table = new EscapeCancelTableModel(this,
                new ModeEditableTableModel(this, empty, names, mode));
        // The scroll pane is kept in a field because both cell editors and getScrollPane use it.
        scrollTable = new JScrollPane(table);

        // RowBar becomes the scroll pane's row header, and its configured header fills the
        // upper-left corner above it.
        RowBar rowBar = new RowBar(table);
        scrollTable.setRowHeaderView(rowBar);
        scrollTable.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                rowBar.getConfiguredHeader());

        // Column 0 holds Condition[] and column 1 holds String[] (see getRows), so each column
        // gets its own renderer.
        table.getColumnModel().getColumn(0).setCellRenderer(
                new ConditionListRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(
                new SpaceJoinedCellRenderer());

        // The condition editor receives this panel twice, as the panel whose checks it runs and as
        // the monitor argument of CondsCellEditor. It also receives id twice: once for the
        // superclass and once for the titles of its own warning dialogs.
        ValidatingCellEditor condsEditor = new ValidatingCellEditor(this,
                scrollTable, table, this, marketService, unit, pointOfView, parentFrame, id);
        table.getColumnModel().getColumn(0).setCellEditor(condsEditor);

        // The action editor is kept in actsEditor because applySignatures later pushes parsed
        // action names into its adapter.
        actsEditor = new GuardedCellEditor(
                this, scrollTable, table, marketService, unit,
                pointOfView, parentFrame);
        table.getColumnModel().getColumn(1).setCellEditor(actsEditor);

        // Starting widths in pixels; the condition column is the wider of the two.
        table.getColumnModel().getColumn(0).setPreferredWidth(222);
        table.getColumnModel().getColumn(1).setPreferredWidth(183);
        // Whole rows can be selected, which the button bar's move and remove controls work on.
        table.setRowSelectionAllowed(true);

        add(scrollTable, BorderLayout.CENTER);

        // Only modes 1 and 2 get the row editing bar.
        if (mode == 1
                || mode == 2) {
            // The redirector is built on this panel and handed to TableButtonsPanel together with
            // the table and the identifier.
            MouseEventRedirector redirector = new MouseEventRedirector(this);

            // All four row operations are switched on at once; other modes get no bar at all,
            // leaving the table without these controls.
            final TableButtonsPanel editable = new TableButtonsPanel(table, redirector, unit);
            editable.setAddEnabled(true);
            editable.setRemoveEnabled(true);
            editable.setMoveUpEnabled(true);
            editable.setMoveDownEnabled(true);

            // The buttons sit to the right of the scrolled table.
            add(editable, BorderLayout.EAST);
        }
    }

    /**
     * Hands the parsed actions to the validator. applySignatures calls it with checkExistance
     * true, so whatever it reports lands in the same buffer as the syntax errors but does not
     * change that method's result.
     */
    private void appendWarnings(List actions, boolean checkExistance,
            StringBuffer reuslt, String rowLabel) {
        templateEditor.validateSources(actions, checkExistance, reuslt, rowLabel);
    }

    /**
     * What this panel calls an event is what the validator calls a param; checkRelationRef tries
     * this test first.
     */
    private boolean isEventName(String name) {
        return templateEditor.isParam(name);
    }

    /**
     * Second test in checkRelationRef, after events and before relations.
     */
    private boolean isVariableName(String name) {
        return templateEditor.isVariable(name);
    }

    /**
     * Used by checkRelationRef both for dotted references and as the last fallback for plain
     * names.
     */
    private boolean isRelationName(String name) {
        return templateEditor.isRelation(name);
    }

    /**
     * Pass-through to the validator's list of params whose type matches typeDef.
     */
    public List getEventsOfType(TypeDefinition typeDef) {
        return templateEditor.getParamsOfType(typeDef);
    }

    /**
     * Pass-through to the validator's list of variables whose type matches typeDef.
     */
    public List getVariablesOfType(TypeDefinition typeDef) {
        return templateEditor.getVariablesOfType(typeDef);
    }

    /**
     * Returns the validator's relations, not condition definitions.
     */
    public List getDefinitions() {
        return templateEditor.getRelations();
    }

    /**
     * Returns me JScrollPane used by my JTable.
     */
    public JScrollPane getScrollPane() {
        return scrollTable;
    }

    /**
     * Adds copies of given rows to JTable.
     */
    public void addRows(RuleRow[] rows) {
        // Counterpart of 'getRows'.
        for (int i = 0; i < rows.length; i++) {
            // Each incoming row is cloned, and the clone's conditions and actions become the two
            // cells, so the table does not keep the caller's RuleRow objects.
            RuleRow row = (RuleRow) rows[i].clone();
            ((DefaultTableModel) table.getModel()).addRow(new Object [] {
                row.getConditions(),
                row.getActions()
            });
        }
    }

    /**
     * Returns a list of 'RuleRow' entities, built from data taken from
     * JTable.
     *
     * <p>
     * No input verification, just numbering.
     */
    List getRows() {
        // Sized to the current row count; one RuleRow is built per row, in table order.
        List list = new ArrayList(table.getRowCount());

        for (int i = 0; i < table.getRowCount(); i++) {
            // Row numbers are rebuilt from position, starting at 1, so after rows are moved or
            // removed they follow the current order. The cells must hold Condition[] and String[]
            // or the casts throw ClassCastException.
            list.add(new RuleRow(i+1,
                    (Condition[]) table.getModel().getValueAt(i, 0),
                    (String[])    table.getModel().getValueAt(i, 1)));
        }
        return list;
    }

    /**
     * Releases the table and removes all components.
     */
    public void clear() {
        // After this the field is null, so getRows, addRows, the checkers and the rename methods
        // would throw NullPointerException; no table method may be called after clear.
        table.removeAll();
        table = null;
        removeAll();
    }

    /**
     * Verifies that given array of 'Condition' instances is not 'null'.
     */
    public boolean checkArgsPresent(Condition[] args, StringBuffer reportBuffer, String rowLabel) {
        // A null array is the only failure here; an empty array passes. The message reads
        // PLEASE_SPECIFY ACONDSET, then (rowLabel) when a label is given, then a newline. The cell
        // editor passes a null label, so the suffix is left out.
        if (args == null) {
            reportBuffer.append(
                    ToolInstance.getI18NString(unit, "PLEASE_SPECIFY"));
            reportBuffer.append(" ");
            reportBuffer.append(
                    ToolInstance.getI18NString(unit, "ACONDSET"));
            if (rowLabel != null)
                reportBuffer.append(" ").append('(').
                        append(rowLabel).append(')');
            // Each message ends with its own newline so several checks can share one buffer.
            reportBuffer.append('\n');
            return false;
        }
        return true;
    }

    /**
     * Replaces current set of actions with what's contained in given array of
     * signatures, or fills the given message buffer to report where syntax is
     * not valid.
     *
     * @param stringArray array of strings
     * @param reportBuffer buffer of report
     * @param rowLabel label of row
     * @return true the operation was successfull, else false
     */
    public boolean applySignatures(String[] stringArray, StringBuffer reportBuffer, String rowLabel) {
        // Every entry is parsed even after a failure, so all bad signatures are reported in one
        // pass; parsed actions keep their order.
        List originalList = new ArrayList(stringArray.length);
        boolean operationSourcecode = (true);

        for (int i = 0; i < stringArray.length; i++) {
            // parseSignature returns null for any syntax or identifier error, with no detail, so
            // the message below quotes the whole entry.
            StgyAction action = parseSignature(stringArray[i]);

            if (action != null) {
                originalList.add(action);
            } else {
                // The entry is wrapped in single quotes and passed as the INVALIDSIGNATURE
                // argument; the row label is appended after it when present.
                reportBuffer.append(
                        ToolInstance.getI18NString(unit,
                            "INVALIDSIGNATURE", new String[] { "'" + stringArray[i] + "'" }));

                if (rowLabel != null)
                    reportBuffer.append(" ").append('(').append(rowLabel).append(')');

                reportBuffer.append('\n');

                // The &= false only clears the flag; nothing in the loop sets it back.
                operationSourcecode &= false;
            }
        }

        // The editor is updated only when every entry parsed, so any syntax error leaves the
        // current actions untouched. An empty array passes and installs an empty list.
        if (operationSourcecode) {
            // Source validation runs with its existence check on, and anything it appends is a
            // warning only: the method still returns true. It is skipped for an empty list.
            if (!originalList.isEmpty())
                appendWarnings(originalList, true, reportBuffer, rowLabel);

            // Only the names go into the editor; the argument lists parsed from the signatures are
            // dropped here. For example, 'send(a, b)' ends up as 'send'.
            String[] actionNames = new String[originalList.size()];

            for (int i = 0; i < originalList.size(); i++)
                actionNames[i] = ((StgyAction) originalList.get(i)).getName();

            ((ListEditor) actsEditor.getAdapter()).setItems(actionNames);
        }

        return (operationSourcecode);
    }

    /**
     * Translates the given string into an action, eventually with its set of
     * arguments, which names must be valid.
     *
     * <p>
     * The incoming format is:<br/>
     * <code>functionname ( argname[, argname ...] )</code>
     *
     * <p>
     * Accepted forms are:
     *
     * <ul>
     * <li>
     * function
     * <li>
     * function()
     * <li>
     * function (arg1, arg2, ...)
     * </ul>
     */
    private StgyAction parseSignature(String signature) {
        // Only the first '(' matters: the name is what precedes it, trimmed. For example, 'send (
        // a, b )' gives pos 5 and the name 'send'.
        final int pos = signature.indexOf('(');
        StgyAction action;

        if (pos != -1) {
            // With args.

            String actionName = signature.substring(0, pos).trim();

            // A bad name rejects the signature before any argument is looked at.
            if (templateEditor.isValidIdentifier(actionName) == false)
                // Action name not valid.
                return null;

            // The closing paren is searched for only after the opening one, and text after it is
            // ignored, so 'f(a) junk' parses as f with argument a.
            final int pb = signature.indexOf(')', pos);
            String argSection = null;

            // Without a ')' the rest of the string is taken as the argument list, so 'f(a, b' is
            // accepted the same as 'f(a, b)'.
            if (pb == -1) {
                // Lack of closing paren.

                argSection = signature.substring(pos + 1, signature.length());

            } else {
                argSection = signature.substring(pos + 1, pb);
            }

            // Arguments are split on commas. Each piece the split returns must pass
            // isValidIdentifier, and one bad piece rejects the whole signature with null.
            List argList = PropertyParser.split(argSection, ',', true);

            action = new StgyAction();
            action.setName(actionName);

            for (int i = 0; i < argList.size(); i++) {
                if (templateEditor.isValidIdentifier((String) argList.get(i))
                        == false)
                    // Arg name not valid
                    return null;

                // Arguments are added in their written order.
                action.addArg((String) argList.get(i));
            }

            return action;
        }

        // From here on there is no '(': a comma then means several bare names, which are rejected.
        if (signature.indexOf(',') != -1)
            // Without an opening paren, comma can't be here.
            return null;

        // Here there's a name only, but a name can be followed by a closing
        // paren.

        signature = signature.indexOf(')') != -1 ?
                signature.substring(0, signature.length() - 1): signature;

        // The ternary above drops the last character whenever a ')' occurs anywhere in the string.
        // So 'stop)' becomes 'stop', while 'stop) ' becomes 'stop)', which then goes to
        // isValidIdentifier as it is.
        String actionName = signature.trim();

        if (templateEditor.isValidIdentifier(actionName) == false)
            return null;

        // A bare name yields an action with no arguments.
        action = new StgyAction();
        action.setName(actionName);

        return action;
    }

    /**
     * Modifies given buffer, appending to it a message describing the first
     * condition that can't be combined with others (<i>not-andables</i>).
     *
     * @param conditionArray array of conditions
     * @param reportBuffer buffer of report
     * @param rowLabel label of row
     * @return true if the operation was successfull, else false
     */
    public boolean checkCombinable(Condition[] conditionArray, StringBuffer reportBuffer, String rowLabel) {
        // Zero or one condition always passes, whatever it is; only combined conditions need every
        // definition to allow AND. The array must not be null, which is why both callers run
        // checkArgsPresent first.
        if (conditionArray.length <= 1)
            return true;

        for (int i = 0; i < conditionArray.length; i++) {
            // The loop stops at the first definition whose isAnd is false, so one call writes at
            // most one NOTANDABLE line.
            if (conditionArray[i].getDefinition().isAnd() == false) {
                reportBuffer.append(
                        ToolInstance.getI18NString(unit, "NOTANDABLE"));
                reportBuffer.append(" ").append('\'').append(
                        conditionArray[i].getDefinition().getLabel()).
                            append('\'');

                if (rowLabel != null)
                    reportBuffer.append(" ").append('(').append(rowLabel).
                            append(')');

                reportBuffer.append('\n');
                return false;
            }
        }
        return true;
    }

    /**
     * Modifies given buffer, appending to it messages about missing arguments
     * of conditions. For conditions of kind 4, every argument must also refer
     * to an existing event, variable or relation, and all arguments of the
     * same condition must refer to the same kind of entity.
     *
     * @param conditionArray array of conditions
     * @param reportBuffer buffer of report
     * @param expectedEntities list receiving event references, may be null
     * @param rowLabel label of row
     * @return true if the operation was successfull, else false
     */
    public boolean checkArgs(Condition[] conditionArray, StringBuffer reportBuffer,
            List expectedEntities, String rowLabel) {

        // comodaRef is a one-slot out parameter: checkRelationRef writes the name part of each
        // reference into it so the messages below can quote it. voodoo turns true on any reported
        // problem, and the method returns its negation.
        final String[] comodaRef = new String[1];
        boolean voodoo = false;

        for (int i = 0; i < conditionArray.length; i++) {
            // A definition with argument type 0 takes no arguments; any other type needs at least
            // one. An empty array is reported once, and the rest of that condition is skipped.
            if (conditionArray[i].getDefinition().getArgType() != 0 &&
                    conditionArray[i].getArgs().length == 0) {

                reportBuffer.append(
                        ToolInstance.getI18NString(unit, "PLEASE_SPECIFY"));

                reportBuffer.append(" ").append(
                        ToolInstance.getI18NString(unit, "ANARG"));

                reportBuffer.append(" ").append(
                        '\'').append(
                        conditionArray[i].getDefinition().getLabel()).append('\'');

                if (rowLabel != null)
                    reportBuffer.append(" ").append('(').append(rowLabel).
                        append(')');

                reportBuffer.append('\n');
                voodoo = true;

                continue;
            }

            final String[] args = conditionArray[i].getArgs();

            // globalStatus tracks which kind of entity this condition's arguments refer to. -3
            // means none seen yet, a negative value means the last reference failed, 1, 2 or 3 is
            // the kind agreed so far, and 0 means a mix has already been reported.
            int globalStatus = -3;

            for (int k = 0; k < args.length; k++) {
                // A null or empty argument is reported and ends the scan of this condition's
                // arguments, leaving globalStatus as it was.
                if (args[k] == null || args[k].length() == 0) {
                    reportBuffer.append(
                            ToolInstance.getI18NString(unit, "PLEASE_SPECIFY"));

                    reportBuffer.append(" ").append(
                            ToolInstance.getI18NString(unit, "ANARG"));

                    reportBuffer.append(" ").append(
                            '\'').append(
                            conditionArray[i].getDefinition().getLabel()).append('\'');

                    if (rowLabel != null)
                        reportBuffer.append(" ").append('(').append(rowLabel).
                            append(')');

                    reportBuffer.append('\n');
                    voodoo = true;

                    break;
                }

                if (conditionArray[i].getDefinition().getArgType()
                        == 4) {

                    // For example, with args {'ev', 'orders.total'}, where ev is an event and
                    // orders a relation, the status is 1 and then 2. The second differs from
                    // globalStatus 1, so ORINCOHERENCE is written and globalStatus drops to 0.
                    int status = checkRelationRef(args[k], comodaRef);
                    // -2 => missing relation, -1 => missing name,
                    // 1 => event, 2 => relation, 3 => variable.

                    if (status < 0) {
                        // The nested choice picks the message key by status. The only negative
                        // values checkRelationRef returns are -2 and -1, so the '?' key is not
                        // reached from it.
                        reportBuffer.append(
                                ToolInstance.getI18NString(unit,
                                    status == -2? "RELATIONNOTEXISTS": status == -1?
                                    "RELATIONPARVARNOTEXISTS": "?"));

                        // The quoted name is the part before any dot, taken from comodaRef, not
                        // the full argument.
                        reportBuffer.append(':').append(' ').
                            append('\'').append(comodaRef[0]).
                            append('\'').append(',');

                        reportBuffer.append(" ").append(
                                ToolInstance.getI18NString(unit, "INCOND"));

                        reportBuffer.append(" ").append(
                                '\'').append(
                                conditionArray[i].getDefinition().getLabel()).
                                    append('\'');

                        if (rowLabel != null)
                            reportBuffer.append(" ").append('(').
                                append(rowLabel).append(')');

                        reportBuffer.append('\n');

                        voodoo = true;
                        // A failed reference sets globalStatus negative, so the next good
                        // reference starts a new agreement instead of being compared with it.
                        globalStatus = status;
                    } else
                        if (globalStatus < 0) {
                            globalStatus = status;
                        } else {
                            // Once globalStatus is 0, later good references are not compared any
                            // more, until a failed reference sets it negative again.
                            if (globalStatus != 0 && status != globalStatus) {
                                reportBuffer.append(
                                        ToolInstance.getI18NString(unit, "ORINCOHERENCE"));

                                reportBuffer.append(':');

                                reportBuffer.append(" ").append('\'').
                                        append(comodaRef[0]).append('\'').append(',');

                                reportBuffer.append(" ").append(
                                        ToolInstance.getI18NString(unit, "INCOND"));

                                reportBuffer.append(" ").append(
                                        '\'').append(
                                            conditionArray[i].getDefinition().getLabel()).
                                        append('\'');

                                if (rowLabel != null)
                                    reportBuffer.append(" ").append('(').
                                        append(rowLabel).append(')');

                                reportBuffer.append('\n');

                                voodoo = true;

                                // Mixed references: stop checking coherence.
                                globalStatus = 0;

                            }
                        }
                }
            }

            // Arguments are handed out as event references only when the last recorded kind is 1.
            // For conditions other than kind 4, globalStatus stays -3 and nothing is added.
            // Callers pass null to skip collecting.
            if (globalStatus == 1 && expectedEntities != null) {
                for (int k = 0; k < args.length; k++)
                    expectedEntities.add(args[k]);
            }
        }

        // The result is false if any condition wrote a message.
        return !voodoo;
    }

    private int checkRelationRef(String ref, String[] ctb) {
        // Only the first dot splits: 'a.b.c' gives the name 'a'. The name part goes into ctb[0]
        // whichever branch follows, so callers can quote it even on failure.
        int p = ref.indexOf('.');

        if (p == -1)
            ctb[0] = ref;
        else
            ctb[0] = ref.substring(0, p);

        // A dotted reference gives -2 whenever its prefix is not a relation, even if that prefix
        // names an event or a variable.
        if (p != -1) {
            // A dotted reference must be that of a relation.

            return isRelationName(ctb[0])? 2: -2;
        }

        // Plain names are tried in a fixed order: event, then variable, then relation. A name
        // found in more than one set takes the first match. Codes: 1 event, 3 variable, 2
        // relation, -1 none.
        if (isEventName(ctb[0]))
            return 1;

        if (isVariableName(ctb[0]))
            return 3;

        if (isRelationName(ctb[0]))
            return 2;

        return -1;
    }

    /**
     * Renames an event. Scans through tabled data looking for rules that
     * reference a given event and renames them or simply tells us about
     * references found.
     *
     * @param oldName stored event name
     * @param newName new event name
     * @param touched type of the event
     * @param enable whether references are updated
     * @param reportBuffer the buffer of report
     * @param revile whether arguments of kind 4 conditions are scanned too
     * @return true if any reference was found, else false
     */
    public boolean renameEvent(String oldName, String newName,
            TypeDefinition touched, boolean enable, StringBuffer reportBuffer,
            boolean revile) {
        // unmasked records whether any reference was found, whether or not it was rewritten.
        boolean unmasked = false;

        for (int i = 0; i < table.getRowCount(); i++) {
            Condition[] conditionArray = (Condition[]) table.getModel().
                getValueAt(i, 0);

            // Rows whose condition cell is null are skipped, as are null entries inside a row.
            if (conditionArray == null)
                continue;

            // Reset for each row so the update event below fires only for rows that changed.
            boolean rowUpdated = false;

            for (int k = 0; k < conditionArray.length; k++) {
                if (conditionArray[k] == null) {
                    continue;
                }

                // Kind 1 conditions name the event in their first argument only, and only an exact
                // match counts.
                if (conditionArray[k].getDefinition().getArgType() ==
                        1) {

                    if (conditionArray[k].getArgs()[0] == null ||
                            conditionArray[k].getArgs()[0].equals(oldName)
                                == false)
                        continue;

                    unmasked = true;

                    // Each hit writes one line: REFFOUNDIN EVENTS (Row n/label). followed by
                    // REFUPDATED or PLEASEUPDATE, where n counts from 1.
                    reportBuffer.append(ToolInstance.getI18NString(unit, "REFFOUNDIN"));
                    reportBuffer.append(" ").append(ToolInstance.getI18NString(unit, "EVENTS"));
                    reportBuffer.append(" ").append('(');
                    reportBuffer.append("Row " + (i + 1)).append('/');
                    reportBuffer.append(conditionArray[k].getDefinition().getLabel());
                    reportBuffer.append(')').append('.').append(" ");

                    if (enable == true) {

                        // The new name is written into the array returned by getArgs; the table
                        // learns of it only through the fireTableCellUpdated call at the end of
                        // the row.
                        conditionArray[k].getArgs()[0] = newName;
                        reportBuffer.append(ToolInstance.getI18NString(unit, "REFUPDATED"));
                        rowUpdated = true;

                    } else {
                        reportBuffer.append(
                            ToolInstance.getI18NString(unit, "PLEASEUPDATE"));
                    }

                    reportBuffer.append('\n');
                } else
                    if (revile) {
                        if (conditionArray[k].getDefinition().getArgType() !=
                                4)
                            continue;

                        String[] currRow = conditionArray[k].getArgs();

                        for (int kk = 0; kk < currRow.length; kk++) {
                            if (currRow[kk] == null)
                                continue;

                            if (currRow[kk].equals(oldName) == false)
                                continue;

                            unmasked = true;

                            reportBuffer.append(ToolInstance.getI18NString(unit, "REFFOUNDIN"));
                            reportBuffer.append(" ").append(ToolInstance.getI18NString(unit, "EVENTS"));
                            reportBuffer.append(" ").append('(');
                            reportBuffer.append("Row " + (i + 1)).append('/');
                            reportBuffer.append(conditionArray[k].getDefinition().getLabel());
                            reportBuffer.append(')').append('.').append(" ");

                            if (enable == true) {

                                // The argument is overwritten in place in the same array it was
                                // read from.
                                currRow[kk] = newName;
                                reportBuffer.append(ToolInstance.getI18NString(unit, "REFUPDATED"));
                                rowUpdated = true;

                            } else {
                                reportBuffer.append(
                                    ToolInstance.getI18NString(unit, "PLEASEUPDATE"));
                            }

                            reportBuffer.append('\n');
                        }
                    }
            }

            // One update event per changed row, fired after all of its conditions are handled;
            // column 0 is the only cell these methods change.
            if (rowUpdated) {
                // Tell the table that the conditions cell changed.

                ((DefaultTableModel) table.getModel()).fireTableCellUpdated(i, 0);
            }
        }

        // True even when enable is false and nothing was rewritten.
        return unmasked;
    }

    /**
     * Renames a variable. Scans through tabled data looking for rules that
     * reference a given variable and renames them or simply tells us about
     * references found.
     *
     * @param sourcePath stored variable name
     * @param resetPath new variable name
     * @param typeDef type of the variable
     * @param forced whether references are updated
     * @param pureMemory the buffer of report
     * @param forcedResolution whether arguments of kind 4 conditions are
     *        scanned too
     * @return true if any reference was found, else false
     */
    public boolean renameVariable(String sourcePath, String resetPath,
            TypeDefinition typeDef, boolean forced, StringBuffer pureMemory,
            boolean forcedResolution) {

        // aortoums has the same role as unmasked in renameEvent: it turns true when any reference
        // is found.
        boolean aortoums = false;

        for (int screamOfUnicorn = 0; screamOfUnicorn < table.getRowCount();
                screamOfUnicorn++) {

            Condition[] conditionArray = (Condition[]) table.getModel().
                getValueAt(screamOfUnicorn, 0);

            if (conditionArray == null)
                continue;

            boolean rowUpdated = false;

            for (int typeOfSpecificHateProcessorSucks = 0;
                    typeOfSpecificHateProcessorSucks < conditionArray.length;
                    typeOfSpecificHateProcessorSucks++) {

                if (conditionArray[typeOfSpecificHateProcessorSucks] ==
                        null) {
                    continue;
                }

                // Same scan as renameEvent, but kind 2 conditions hold the variable in their first
                // argument. The report lines use the same EVENTS key.
                if (conditionArray[typeOfSpecificHateProcessorSucks]
                        .getDefinition().getArgType() ==
                    2) {

                    if (conditionArray[typeOfSpecificHateProcessorSucks]
                            .getArgs()[0] == null ||
                            conditionArray[typeOfSpecificHateProcessorSucks]
                                .getArgs()[0].equals(sourcePath)
                                    == false)
                        continue;

                    aortoums = true;

                    pureMemory.append(ToolInstance.getI18NString(unit, "REFFOUNDIN"));
                    pureMemory.append(" ").append(ToolInstance.getI18NString(unit, "EVENTS"));
                    pureMemory.append(" ").append('(');
                    pureMemory.append("Row " + (screamOfUnicorn + 1)).append('/');
                    pureMemory.append(
                        conditionArray[typeOfSpecificHateProcessorSucks]
                            .getDefinition().getLabel());
                    pureMemory.append(')').append('.').append(" ");

                    if (forced == true) {

                        // Overwritten in place; rowUpdated makes sure the row's cell is refreshed
                        // afterwards.
                        conditionArray[typeOfSpecificHateProcessorSucks]
                            .getArgs() [0] = resetPath;

                        pureMemory.append(ToolInstance.getI18NString(unit, "REFUPDATED"));
                        rowUpdated = true;

                    } else {
                        pureMemory.append(
                            ToolInstance.getI18NString(unit, "PLEASEUPDATE"));
                    }

                    pureMemory.append('\n');
                } else
                if (forcedResolution) {
                    if (conditionArray[typeOfSpecificHateProcessorSucks]
                            .getDefinition().getArgType() !=
                        4)
                            continue;

                    String[] currRow = conditionArray
                        [typeOfSpecificHateProcessorSucks].getArgs();

                    for (int actionIsAllImportant = 0;
                            actionIsAllImportant < currRow.length;
                            actionIsAllImportant++) {
                        if (currRow[actionIsAllImportant] == null)
                            continue;

                        if (currRow[actionIsAllImportant].equals(sourcePath)
                                == false)
                            continue;

                        aortoums = true;

                        pureMemory.append(ToolInstance.getI18NString(unit, "REFFOUNDIN"));
                        pureMemory.append(" ").append(ToolInstance.getI18NString(unit, "EVENTS"));
                        pureMemory.append(" ").append('(');
                        pureMemory.append("Row " + (screamOfUnicorn + 1)).append('/');
                        pureMemory.append(
                            conditionArray[typeOfSpecificHateProcessorSucks]
                                .getDefinition().getLabel());
                        pureMemory.append(')').append('.').append(" ");

                        if (forced == true) {

                            currRow[actionIsAllImportant] = resetPath;

                            pureMemory.append(ToolInstance.getI18NString(unit, "REFUPDATED"));
                            rowUpdated = true;

                        } else {
                            pureMemory.append(ToolInstance.getI18NString(unit, "PLEASEUPDATE"));
                        }

                        pureMemory.append('\n');
                    }
                }
            }

            // The update event covers column 0 only, once per changed row.
            if (rowUpdated) {
                // Tell the table that the conditions cell changed.

                ((DefaultTableModel) table.getModel()).fireTableCellUpdated(
                    screamOfUnicorn, 0);
            }
        }

        // True if any reference was found, whether or not forced allowed the rewrite.
        return aortoums;
    }

    /**
     * Renames a relation. References of kind 4 conditions may also carry a
     * dotted suffix, which is kept.
     *
     * @param lastKnown stored relation name
     * @param restored new relation name
     * @param enable whether references are updated
     * @param reportBuffer the buffer of report
     * @return true if any reference was found, else false
     */
    public boolean renameRelation(String lastKnown, String restored, boolean enable,
            StringBuffer reportBuffer) {

        // Unlike the other two rename methods, kind 4 conditions are always scanned here. A
        // reference counts if it equals lastKnown or starts with lastKnown followed by a dot.
        boolean unmasked = false;

        for (int screamOfUnicorn = 0; screamOfUnicorn < table.getRowCount();
                screamOfUnicorn++) {

            Condition[] conditionArray = (Condition[]) table.getModel().
                getValueAt(screamOfUnicorn, 0);

            if (conditionArray == null)
                continue;

            boolean rowUpdated = false;

            for (int typeOfSpecificHateProcessorSucks = 0;
                    typeOfSpecificHateProcessorSucks < conditionArray.length;
                    typeOfSpecificHateProcessorSucks++) {

                if (conditionArray[typeOfSpecificHateProcessorSucks] ==
                        null) {
                    continue;
                }

                // Kind 3 conditions hold the relation in their first argument, which must match
                // exactly.
                if (conditionArray[typeOfSpecificHateProcessorSucks]
                        .getDefinition().getArgType() ==
                    3) {

                    if (conditionArray[typeOfSpecificHateProcessorSucks]
                            .getArgs()[0] == null ||
                        conditionArray[typeOfSpecificHateProcessorSucks]
                            .getArgs()[0].equals(lastKnown) == false)
                                continue;

                    unmasked = true;

                    reportBuffer.append(ToolInstance.getI18NString(unit, "REFFOUNDIN"));
                    reportBuffer.append(" ").append(ToolInstance.getI18NString(unit, "EVENTS"));
                    reportBuffer.append(" ").append('(');
                    reportBuffer.append("Row " + (screamOfUnicorn + 1)).append('/');
                    reportBuffer.append(
                        conditionArray[typeOfSpecificHateProcessorSucks]
                            .getDefinition().getLabel());
                    reportBuffer.append(')').append('.').append(" ");

                    if (enable == true) {

                        conditionArray[typeOfSpecificHateProcessorSucks]
                            .getArgs()[0] = restored;

                        reportBuffer.append(ToolInstance.getI18NString(unit,
                            "REFUPDATED"));
                        rowUpdated = true;

                    } else {
                        reportBuffer.append(
                            ToolInstance.getI18NString(unit, "PLEASEUPDATE"));
                    }

                    reportBuffer.append('\n');
                } else
                if (conditionArray[typeOfSpecificHateProcessorSucks]
                        .getDefinition().getArgType() ==
                    4) {

                    String[] currRow = conditionArray
                        [typeOfSpecificHateProcessorSucks].getArgs();

                    for (int actionIsAllImportant = 0;
                            actionIsAllImportant < currRow.length;
                            actionIsAllImportant++) {

                        // attachFunReportPreliminary marks that this argument matched, so one
                        // report line is written below whether or not enable allows the rewrite.
                        boolean attachFunReportPreliminary = false;
                        String currRelation = currRow[actionIsAllImportant];

                        if (currRelation == null)
                            continue;

                        if (currRelation.equals(lastKnown) == true) {

                            attachFunReportPreliminary = true;
                            unmasked = true;

                            if (enable == true) {
                                currRow[actionIsAllImportant]  = restored;

                                rowUpdated = true;
                            }
                        } else {
                            // For example, with lastKnown 'orders', restored 'sales' and the
                            // argument 'orders.total', bj is 6 and the prefix before the first dot
                            // equals 'orders', so the argument becomes 'sales.total'.
                            // 'ordersX.total' does not match, because the whole prefix must be
                            // equal.
                            int bj = currRelation.indexOf('.');

                            if (bj != -1 &&
                                currRelation.substring(0, bj)
                                    .equals(lastKnown) == true) {

                                attachFunReportPreliminary = true;
                                unmasked = true;

                                if (enable == true) {
                                    // The suffix from the dot onward is kept unchanged, including
                                    // any further dots.
                                    currRow[actionIsAllImportant] =
                                        restored + currRelation.substring(bj);

                                    rowUpdated = true;
                                }
                            }
                        }

                        // Arguments that matched neither form produce no report line.
                        if (attachFunReportPreliminary == false)
                            continue;

                        reportBuffer.append(ToolInstance.getI18NString(unit,
                            "REFFOUNDIN"));

                        reportBuffer.append(" ").append(
                            ToolInstance.getI18NString(unit, "EVENTS"));

                        reportBuffer.append(" ").append(
                            '(');

                        reportBuffer.append("Row " +
                            (screamOfUnicorn + 1)).append('/');

                        reportBuffer.append(
                            conditionArray
                                [typeOfSpecificHateProcessorSucks].getDefinition().
                                getLabel()).append('/');

                        // Kind 4 lines also say which argument matched, counted from 1.
                        reportBuffer.append("OR element n. " +
                            (actionIsAllImportant + 1)).append(')').append('.');

                        reportBuffer.append(" ");

                        if (enable == true) {
                            reportBuffer.append(
                                ToolInstance.getI18NString(unit, "REFUPDATED"));
                        } else {
                            reportBuffer.append(
                                ToolInstance.getI18NString(unit, "PLEASEUPDATE"));
                        }

                        reportBuffer.append('\n');
                    }
                }
            }

            if (rowUpdated == true) {
                // Tell the table that the conditions cell changed.

                ((DefaultTableModel) table.getModel()).fireTableCellUpdated(
                    screamOfUnicorn, 0);
            }
        }

        return unmasked;
    }

    /**
     * Collects from given array the arguments of all conditions of kind 1
     * and passes them to the template editor.
     *
     * @param cArray array of 'condition' objects.
     */
    public void removeEventRefs(Condition[] cArray) {
        // Only the first argument of each kind 1 condition is collected. The array and its entries
        // must not be null, since both are dereferenced without a check.
        List evNames = null;
        evNames = new ArrayList(cArray.length);

        for (int i = 0; i < cArray.length; i++) {
            if (cArray[i].getDefinition().getArgType() ==
                    1)

                evNames.add(cArray[i].getArgs()[0]);
        }

        // The collected names go to the validator with a null buffer, so nothing is reported back
        // here.
        templateEditor.checkChangedParams(evNames, null);
    }

    // ------------
    // CHECKERS.
    // ------------

    /**
     * Goes deep into table and charges messages about any encountered issue.
     *
     * @param reportBuffer the buffer of report
     * @return true if the operation was successfull, else false
     */
    boolean checkAll(StringBuffer reportBuffer) {
        // inconsistences stays true only while every check on every row passes. The &= below keeps
        // any false for good while the loop goes on, so every row is reported into one buffer.
        boolean inconsistences = (true);

        for (int i = 0; i < table.getRowCount(); i++) {
            // Analyzing left side.

            Condition[] conditionArray = (Condition[])
                table.getModel().getValueAt(i, 0);

            // Analyzing right side.

            String[] actionDirtys = (String[]) table.getModel().
                getValueAt(i, 1);

            // Preset.
            String report = "row " + (i + 1);
            // Preset.
            boolean operationSourcecode = (true);

            // Checks for lack of conditions.

            operationSourcecode = checkArgsPresent(conditionArray,
                reportBuffer, report);

            // A row whose condition cell is null stops here, because the next two checks index
            // into the array.
            inconsistences &= operationSourcecode;

            if (operationSourcecode == false)
                continue;

            // Rows with a null cell never get here, which checkCombinable relies on because it
            // reads the array's length.
            operationSourcecode = checkCombinable(conditionArray, reportBuffer,
                report);

            inconsistences &= operationSourcecode;

            // checkArgs runs only on rows whose conditions can be combined. It gets null, so no
            // event references are collected.
            if (operationSourcecode == false)
                continue;

            operationSourcecode = checkArgs(conditionArray, reportBuffer, null,
                    report);

            inconsistences &= operationSourcecode;
        }

        // Only checks that report through the buffer are made here; checkParams does the existence
        // and type checks separately.
        return inconsistences;
    }

    /**
     * Checks that events, variables and relations referenced by conditions
     * exist and have the expected types, then lets the template editor check
     * the collected references.
     *
     * @param reportBuffer the buffer of report
     * @return true if the operation was successfull, else false
     */
    public boolean checkParams(StringBuffer reportBuffer) {
        // ena gathers event names that pass the type check of kind 1 conditions; evns gathers
        // every argument of kind 4 conditions whose first argument is an event. Both lists are
        // passed on after the scan.
        boolean operationSourcecode = (true);

        List ena = new ArrayList(30);
        List evns = new ArrayList(30);

        for (int i = 0; i < table.getRowCount(); i++) {
            // Analyzing left side.

            Condition[] conditionArray = (Condition[])
                table.getModel().getValueAt(i, 0);

            // Unlike checkAll and the rename methods, this loop does not skip a null condition
            // cell or null entries.
            for (int k = 0; k < conditionArray.length; k++) {
                if (conditionArray[k].getDefinition().getArgType() ==
                        1) {

                    // A kind 1 argument must name an existing event and must also appear among the
                    // events of the definition's target type. If it exists but has the wrong type,
                    // the message is PARAMBYEVNOTOFTYPE; if it does not exist, the message is
                    // PARAMBYEVNOTEXIST.
                    if (templateEditor.isParam(conditionArray[k].getArgs()[0])) {
                        boolean signal = false;

                        List myOtherLe = templateEditor.getParamsOfType(
                                conditionArray[k].getDefinition().getTarget());

                        for (int l = 0; l < myOtherLe.size(); l++) {
                            if (conditionArray[k].getArgs()[0].equals(myOtherLe.get(l))) {
                                signal = true;
                                break;
                            }
                        }

                        if (!signal) {
                            // The message gets three arguments: the quoted name, (row n/label),
                            // and the quoted name of the target type.
                            String[] args = {"'" + conditionArray[k].getArgs()[0] + "'",
                                "(" + "row " + (i + 1) + '/' + conditionArray[k].getDefinition().getLabel() + ')',
                                "'" + conditionArray[k].getDefinition().getTarget().getName() + "'"
                            };

                            reportBuffer.append(
                                ToolInstance.getI18NString(unit, "PARAMBYEVNOTOFTYPE", args)).
                                append('\n');

                            operationSourcecode = false;
                        } else
                            ena.add(conditionArray[k].getArgs()[0]);

                        // continue skips the not-existing report below, which is reached only when
                        // isParam is false.
                        continue;
                    }

                    String[] args = {"'" + conditionArray[k].getArgs()[0] + "'",
                        "(" + "row " + (i + 1) + '/' + conditionArray[k].getDefinition().getLabel() + ')'
                    };

                    reportBuffer.append(
                        ToolInstance.getI18NString(unit, "PARAMBYEVNOTEXIST",
                            args)).append('\n');

                    operationSourcecode = false;
                } else
                if (conditionArray[k].getDefinition().getArgType() ==
                        2) {
                    // Variables get the same two-step check, but names that pass are not
                    // collected.
                    if (templateEditor.isVariable(conditionArray[k].getArgs()[0])) {
                        boolean signal = false;

                        List myOtherLe = templateEditor.getVariablesOfType(
                            conditionArray[k].getDefinition().getTarget());

                        for (int l = 0; l < myOtherLe.size(); l++) {
                            if (conditionArray[k].getArgs()[0].equals(myOtherLe.get(l))) {
                                signal = true;

                                break;
                            }
                        }

                        if (!signal) {
                            String[] args = {"'" + conditionArray[k].getArgs()[0] + "'",
                                "(" + "row " + (i + 1) + '/' + conditionArray[k].getDefinition().getLabel() + ')',
                                "'" + conditionArray[k].getDefinition().getTarget().getName() + "'"
                            };

                            reportBuffer.append(
                                ToolInstance.getI18NString(unit, "VARBYEVNOTOFTYPE", args)).
                                append('\n');

                            operationSourcecode = false;
                        }

                        continue;
                    }

                    String[] args = {"'" + conditionArray[k].getArgs()[0] + "'",
                        "(" + "row " + (i + 1) + '/' + conditionArray[k].getDefinition().getLabel() + ')'
                    };

                    reportBuffer.append(
                        ToolInstance.getI18NString(unit, "VARBYEVNOTEXIST", args)).
                        append('\n');

                    operationSourcecode = false;
                } else
                if (conditionArray[k].getDefinition().getArgType() ==
                        3) {

                    // Relations are only checked for existence; no type is compared.
                    if (!templateEditor.isRelation(conditionArray[k].getArgs()[0])) {
                        String[] args = {"'" + conditionArray[k].getArgs()[0] + "'",
                            "(" + "row " + (i + 1) + '/' + conditionArray[k].getDefinition().getLabel() + ')'
                        };

                        reportBuffer.append(
                            ToolInstance.getI18NString(unit,
                                "RELATIONBYEVNOTEXIST", args)).append('\n');

                        operationSourcecode = false;
                    }
                } else
                if (conditionArray[k].getDefinition().getArgType() ==
                        4) {

                    // Whether a kind 4 condition refers to events is decided by its first argument
                    // only; if that argument is an event, every argument is collected as it is.
                    if (conditionArray[k].getArgs().length > 0 &&
                        isEventRef(conditionArray[k].getArgs()[0])) {

                        for(int m = 0; m < conditionArray[k].getArgs().length; m++) {
                            evns.add(conditionArray[k].getArgs()[m]);
                        }
                    }
                }
            }
        }

        // The validator is called only when something was collected, each time with the same
        // report buffer.
        if (!ena.isEmpty())
            templateEditor.checkChangedParams(ena, reportBuffer);

        if (!evns.isEmpty())
            templateEditor.checkMandatoryChanges(evns, reportBuffer);

        // False if any kind 1, 2 or 3 reference failed here; whatever the validator appends does
        // not change it.
        return operationSourcecode;
    }

    /**
     * Same test as isEventName, used by checkParams for the first argument of kind 4 conditions.
     */
    private boolean isEventRef(String s) {
        return templateEditor.isParam(s);
    }

    // ------------
    // ATTRIBUTES.
    // ------------

    /** Reference to containing a template editor. */
    ClassValidator templateEditor;

    /** Reference to <code>JTable</code> I contain. */
    JTable table;

    /** Proxy used to add a scrollbar to JTable. */
    JScrollPane scrollTable;

    /**
     * Set once in the constructor; applySignatures casts its adapter to ListEditor.
     */
    private ActionCellEditor actsEditor = null;

    /** Identifier that's passed to all subcomponents. */
    ToolIdentifier unit;

    /** Parent window passed to the cell editors. */
    final Window parentForWarns;

    /**
     * Condition cell editor that refuses to commit until the edited conditions pass the panel's
     * checks, then hands the edited event references to the validator.
     */
    static class ValidatingCellEditor extends CondsCellEditor
    {
        /**
         * Identifier used for the titles of the warning dialogs; the constructor receives it apart
         * from the one given to the superclass.
         */
        final ToolIdentifier aUnit;

        /**
         * Panel whose checks and validator this editor uses.
         */
        final RuleTablePanel panel;

        ValidatingCellEditor (RuleTablePanel aPanel, JScrollPane aScroller, JTable aTableComp, RuleTablePanel aMonitor,
                              MarketService aNetService, ToolIdentifier aUnit, int aMode, Window aParent, ToolIdentifier aSourceUnit)
        {
            super (aScroller, aTableComp, aMonitor, aNetService, aUnit, aMode, aParent);
            panel=aPanel;
            this.aUnit=aSourceUnit;
        }

        /**
         * Returning false keeps the editor open, per the Swing CellEditor contract. Each failing
         * check shows its message in a modal warning and stops there, so the user sees one group
         * of problems at a time.
         */
        public boolean stopCellEditing ()
        {
            // The re-posted click (EditorActionEvent) ends editing without any checks and without going on to commit.
            if (EventQueue.getCurrentEvent () instanceof EditorActionEvent)
                return true;

            // One buffer is shared by all checks. Each check is called with a null row label, so
            // the messages carry no (row) suffix.
            StringBuffer aAssertMsg=new StringBuffer ();
            Condition[] aCondititions=(Condition[]) getCellEditorValue ();
            if (!panel.checkArgsPresent (aCondititions, aAssertMsg, null))
            {
                JOptionPane.showMessageDialog (panel.parentForWarns, aAssertMsg.toString (),
                                               ToolInstance.getI18NString (aUnit, "WARNING"), JOptionPane.WARNING_MESSAGE);

                // The value stays in the editor, so the user can correct it and try again.
                return false;
            }

            if (!panel.checkCombinable (aCondititions, aAssertMsg, null))
            {
                JOptionPane.showMessageDialog (panel.parentForWarns, aAssertMsg.toString (),
                                               ToolInstance.getI18NString (aUnit, "WARNING"), JOptionPane.WARNING_MESSAGE);

                return false;
            }

            // Filled by checkArgs with the arguments of kind 4 conditions that refer to events.
            List newDataDependencies=new ArrayList ();

            if (!panel.checkArgs (aCondititions, aAssertMsg, newDataDependencies, null))
            {
                JOptionPane.showMessageDialog (panel.parentForWarns, aAssertMsg.toString (),
                                               ToolInstance.getI18NString (aUnit, "WARNING"), JOptionPane.WARNING_MESSAGE);

                return false;
            }

            // Any text left in the buffer also blocks the commit, even when every check returned
            // true.
            if (aAssertMsg.length ()>0)
            {
                JOptionPane.showMessageDialog (panel.parentForWarns, aAssertMsg.toString (), ToolInstance.getI18NString (panel.unit, "WARNING"),
                                               JOptionPane.WARNING_MESSAGE);
                return false;
            }

            // Runs only after all checks pass. The collected event references go to
            // checkMandatoryChanges, and the edited conditions go to removeEventRefs, both without
            // a report buffer.
            panel.templateEditor.checkMandatoryChanges (newDataDependencies, null);

            panel.removeEventRefs (aCondititions);

            // The superclass decides whether the value is finally committed, and its result is
            // returned as it is.
            return super.stopCellEditing ();
        }
    }
}
