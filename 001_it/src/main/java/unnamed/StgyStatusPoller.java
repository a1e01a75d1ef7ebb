package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ValueFactory;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * Loads strategy classes from the strategy server: the classes named ("*" for all) with
 * Inquire.SM.StrategiesInfo, then their input variables (Inquire.SM.InputVars) and status
 * variables (Inquire.SM.StatusVars). The classes go to the tool's class model, the templates
 * (TEMPLATE=Y) to its template list; then the callback runs and the handler hears the result.
 */
public class StgyStatusPoller extends DataSourceListener {

    static final String[] STEPS = { "Inquire.SM.StrategiesInfo", "Inquire.SM.InputVars", "Inquire.SM.StatusVars" };

    private final String className;
    private Runnable callback;
    private int step;
    private final Map classes = new LinkedHashMap();
    private final Map params = new LinkedHashMap();
    private final Map states = new LinkedHashMap();
    private final List selected = new ArrayList();
    private final List templates = new ArrayList();

    public StgyStatusPoller(StgyTool tool, String className) {
        super(tool);
        this.className = className;
    }

    public StgyStatusPoller(StgyMonitorToolFrame moni, String className) {
        super(moni);
        this.className = className;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /** the classes loaded (not the templates), in the order the server gave them */
    public StgyClass[] getSelectedItems() {
        return (StgyClass[]) selected.toArray(new StgyClass[selected.size()]);
    }

    /** the templates loaded (TEMPLATE=Y) */
    public StgyClass[] getTemplates() {
        return (StgyClass[]) templates.toArray(new StgyClass[templates.size()]);
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        step = 0;
        inquire();
    }

    @Override
    public void end() {
        tool.getActions().remove(id);
    }

    private void inquire() {
        inquire(tool, id, STEPS[step], className);
    }

    /** sends the strategy server an inquiry for the class's rows, its replies going to the action */
    static void inquire(StgyTool tool, String action, String inquiry, String className) {
        ToolIdentifier unit = tool.getToolUnit().copy();
        unit.setProperty(MODE_ACTION, action);
        InquireMessage req = new InquireMessage(unit, new String[] { inquiry, "STGY_NAME=" + className + ';' });
        req.setDelivery(new Delivery(LIMIT_200, SCOPE_ALL, null));
        tool.sendInquire(req);
    }

    /** a relation as the server holds it: its market data item and key values (KEY#n) */
    static RelationDef relationOf(Properties vals) {
        StgyItem item = StgyEditor.sharedDefinitions == null ? null
                : StgyEditor.sharedDefinitions.findItem(vals.getProperty("CACHE_CLASS"));
        String[] keys = new String[item == null || item.getKeys() == null ? 0 : item.getKeys().length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = unquoted(vals.getProperty("KEY#" + (i + 1)));
        }
        return new RelationDef(vals.getProperty("NAME"), number(vals.getProperty("ORDER_NUM")), item, keys);
    }

    /** an event handler as the server holds it: its conditions (COND_TYPE#n, COND_PARAM#n) */
    static ComponentDef eventOf(Properties vals) {
        ComponentDef event = new ComponentDef(vals.getProperty("NAME"), number(vals.getProperty("ORDER_NUM")));
        List conds = new ArrayList();
        for (int i = 1; vals.getProperty("COND_TYPE#" + i) != null; i++) {
            ConditionType type = StgyEditor.sharedDefinitions == null ? null
                    : StgyEditor.sharedDefinitions.findFieldDef(vals.getProperty("COND_TYPE#" + i));
            String arg = vals.getProperty("COND_PARAM#" + i);
            if (type != null) {
                conds.add(new Condition(type, arg == null ? new String[0] : arg.split("\n")));
            }
        }
        event.setConditions((Condition[]) conds.toArray(new Condition[conds.size()]));
        return event;
    }

    private static String unquoted(String s) {
        return s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    @Override
    public void onInquireMessage(InquireMessageNotify reply) {
        super.onInquireMessage(reply);
        if (!reply.isResult()) {
            finish(false, reply.getSpecification());
        }
    }

    @Override
    public void onInquireDataMessage(InquireMessageData row) {
        super.onInquireDataMessage(row);
        // the last row of an inquiry may carry no data
        Properties vals = row.getData() == null ? new Properties() : PropertyParser.parse(row.getData(), ';');
        String name = vals.getProperty("STGY_NAME");
        if (StgyValueUtils.isValid(row) && name != null) {
            if (step == 0) {
                // its lock state from the user who holds it (LOCKED_BY): none, this user or another
                String owner = vals.getProperty("LOCKED_BY", "");
                StgyClass sc = new StgyClass(name, owner.isEmpty() ? "Unlocked" : owner.equalsIgnoreCase(tool.getUserName()) ? "Self Locked" : "Locked");
                sc.setVersion(vals.getProperty("STGY_VERSION", ""));
                sc.setExtLoadable(StgyValueUtils.parseFlag(vals.getProperty("COT_VISIBLE"), false));
                sc.setCustomizable(StgyValueUtils.parseFlag(vals.getProperty("TEMPLATE"), false));
                classes.put(name, sc);
            } else if (step == 1) {
                list(params, name).add(new StgyParam(vals.getProperty("NAME"), typeOf(vals.getProperty("TYPE")),
                        number(vals.getProperty("ORDER_NUM")), StgyValueUtils.parseFlag(vals.getProperty("MANDATORY"), false),
                        StgyValueUtils.parseFlag(vals.getProperty("CHANGEABLE"), true)));
                StgyParam p = (StgyParam) list(params, name).get(list(params, name).size() - 1);
                p.setRefParam(none(vals.getProperty("REF_PAR")));
                p.setDefaultValue(none(vals.getProperty("DEF_VALUE")));
            } else {
                list(states, name).add(new ItemColumn(vals.getProperty("NAME"), typeOf(vals.getProperty("TYPE")),
                        number(vals.getProperty("ORDER_NUM")), none(vals.getProperty("INIT_VALUE")),
                        ValueFactory.create(number(vals.getProperty("SEMANTICS"))),
                        StgyValueUtils.parseFlag(vals.getProperty("PUBLIC"), false)));
            }
        }
        if (!row.isLastOne()) {
            return;
        }
        if (step < STEPS.length - 1 && !classes.isEmpty()) {
            step++;
            inquire();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    deliver();
                }
            });
        }
    }

    /** on the event thread: the classes loaded go to the tool */
    void deliver() {
        for (java.util.Iterator i = classes.values().iterator(); i.hasNext();) {
            StgyClass sc = (StgyClass) i.next();
            StgyClass built = buildClass(new Object[] { sc, list(params, sc.getName()), list(states, sc.getName()) });
            if (built.isCustomizable()) {
                templates.add(built);
                tool.getTemplateList().addItemIfAbsent(built);
            } else {
                selected.add(built);
                if (tool.getClassModel().updateItem(built) == null) {
                    tool.getClassModel().addItemIfAbsent(built);
                }
            }
        }
        tool.getTemplateList().sort();
        tool.getClassModel().sort();
        finish(true, null);
    }

    private void finish(boolean success, String msg) {
        end();
        if (callback != null) {
            callback.run();
        }
        notifyHandler(success, msg);
    }

    /**
     * The class (element 0) with the input variables (element 1) and the status variables
     * (element 2) given, each list in its items' order.
     */
    public static StgyClass buildClass(Object[] parts) {
        StgyClass sc = (StgyClass) parts[0];
        List inp = new ArrayList((List) parts[1]);
        List state = new ArrayList((List) parts[2]);
        Collections.sort(inp, new Comparator() {
            public int compare(Object a, Object b) {
                return ((StgyParam) a).getOrderNum() - ((StgyParam) b).getOrderNum();
            }
        });
        Collections.sort(state, new Comparator() {
            public int compare(Object a, Object b) {
                return ((ItemColumn) a).getOrderNum() - ((ItemColumn) b).getOrderNum();
            }
        });
        sc.setParams((StgyParam[]) inp.toArray(new StgyParam[inp.size()]));
        sc.setStates((ItemColumn[]) state.toArray(new ItemColumn[state.size()]));
        return sc;
    }

    /** the class an editor saves: built as buildClass does, no longer dirty once kept */
    public static StgyClass commit(Object[] parts) {
        StgyClass sc = buildClass(parts);
        sc.setDirty(Boolean.FALSE);
        return sc;
    }

    static TypeDefinition typeOf(String code) {
        if (code == null || code.length() == 0) {
            return null;
        }
        int comma = code.indexOf(',');
        return comma < 0 ? TypeRegistry.getInstance().getType(number(code))
                : TypeRegistry.getInstance().getType(number(code.substring(0, comma)), number(code.substring(comma + 1)));
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String none(String s) {
        return s == null || s.equals("None") ? null : s;
    }

    private static List list(Map map, String name) {
        List l = (List) map.get(name);
        if (l == null) {
            l = new ArrayList();
            map.put(name, l);
        }
        return l;
    }
}
