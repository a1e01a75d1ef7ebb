package unnamed;

import edit.StgyEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The strategy being edited as the target of a make: it knows which elements refer to which (an
 * event handler names elements in its conditions' arguments and calls functions), so that a change
 * reaches every element it affects, and it checks the function calls. It is the root of the
 * editor's structure tree.
 */
public class MakeTarget {

    private final StgyEditor editor;
    /** 1 valid, 0 warning, -1 error, as the elements' states */
    private int state = 1;
    private boolean makeStep;
    private final Map results = new LinkedHashMap();

    public MakeTarget(StgyEditor editor) {
        this.editor = editor;
    }

    public int getState() {
        return state;
    }

    /** the elements to show again after the item changed: the item and those that refer to it */
    public Map getAffectedByChange(PaletteItem item) {
        Map affected = new LinkedHashMap();
        affected.put(item, Boolean.TRUE);
        addReferringTo(item, item.getName(), affected);
        return affected;
    }

    /** the elements that referred to the item under its former name, and the item */
    public Map getAffectedByRename(PaletteItem item, String formerName) {
        Map affected = getAffectedByChange(item);
        addReferringTo(item, formerName, affected);
        return affected;
    }

    /** the elements that referred to the removed item */
    public Map getAffectedByRemoval(PaletteItem item) {
        Map affected = new LinkedHashMap();
        addReferringTo(item, item.getName(), affected);
        return affected;
    }

    private void addReferringTo(PaletteItem item, String name, Map into) {
        for (Iterator it = handlers().iterator(); it.hasNext();) {
            BlockModel handler = (BlockModel) it.next();
            if (handler != item && refersTo(handler.getComponent(), item, name)) {
                into.put(handler, Boolean.TRUE);
            }
        }
    }

    private static boolean refersTo(ComponentDef handler, PaletteItem item, String name) {
        if (item instanceof Function) {
            FunctionCall[] calls = handler.getFunctionCalls();
            for (int i = 0; calls != null && i < calls.length; i++) {
                if (calls[i] != null && ((Function) item).getFunctionDef().equals(calls[i].getProduct())) {
                    return true;
                }
            }
            return false;
        }
        Condition[] conditions = handler.getConditions();
        for (int i = 0; name != null && conditions != null && i < conditions.length; i++) {
            String[] args = conditions[i].getArgs();
            for (int j = 0; j < args.length; j++) {
                if (name.equals(args[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    private List handlers() {
        List handlers = editor.getEventHandlerElements();
        return handlers != null ? handlers : new ArrayList();
    }

    /**
     * Checks every event handler: a call of a function that the strategy's source and the shared
     * definitions do not define (a call without its function, see StgyEditor.loadElements), or a
     * condition on a relation that the strategy has not, is an error, told in the results. In
     * make-step mode the handlers found wrong are handed to the listener (to be selected), unless
     * only the states are wanted.
     */
    public void runUpdate(DataHandler listener, boolean ignoreSteps) {
        Map wrong = new LinkedHashMap();
        results.clear();
        int worst = 1;
        for (Iterator it = handlers().iterator(); it.hasNext();) {
            BlockModel handler = (BlockModel) it.next();
            String problem = check(handler.getComponent());
            int s = problem == null ? 1 : -1;
            handler.setState(s);
            if (s != 1) {
                wrong.put(handler, Integer.valueOf(s));
                results.put(handler, problem);
            }
            worst = Math.min(worst, s);
        }
        state = worst;
        if (makeStep && !ignoreSteps && listener != null) {
            listener.onData(wrong);
        }
    }

    /** what is wrong with the handler, or null */
    private String check(ComponentDef handler) {
        FunctionCall[] calls = handler.getFunctionCalls();
        for (int i = 0; calls != null && i < calls.length; i++) {
            if (calls[i] == null || calls[i].getProduct() == null) {
                return "Call of an undefined function";
            }
        }
        Condition[] conditions = handler.getConditions();
        List relations = editor.getElementsByFlag(false);
        for (int i = 0; conditions != null && i < conditions.length; i++) {
            String[] args = conditions[i].getArgs();
            for (int j = 0; conditions[i].getDefinition() != null && conditions[i].getDefinition().getArgType() == 3 && j < args.length; j++) {
                if (!relations.contains(args[j])) {
                    return "Missing relation: " + args[j];
                }
            }
        }
        return null;
    }

    /** the handlers the last make found wrong, each with what is wrong */
    public Map getResults() {
        return results;
    }

    /** make-step mode (the editor's Make Step item): a make selects the items it finds wrong */
    public boolean isMakeStep() {
        return makeStep;
    }

    public void setMakeStep(boolean makeStep) {
        this.makeStep = makeStep;
    }

    /** the tooltip of the structure tree's root */
    public String getDescription() {
        return "Strategy " + toString();
    }

    /** the strategy's name, the root of the structure tree */
    @Override
    public String toString() {
        return editor.getStgyClass() != null ? editor.getStgyClass().getName() : "";
    }
}
