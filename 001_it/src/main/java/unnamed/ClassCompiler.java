package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RuleRow;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.typedef.ParamType;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Sends a class checked in its detail frame to the strategy server: a new class is created
 * (Submit.SM.CreateStrategy; an existing one is locked already), then its version, properties,
 * input and status variables, relations, events and source (the Submit.SM class edits, one after
 * the other, each on the last one's acceptance), then Submit.SM.EditStrategy keeps it. The frame
 * then shows the class kept; a refusal stops the sending, drops what was sent and is shown.
 */
public class ClassCompiler extends DataSourceListener {

    private final StgyEditFrame frame;
    private final String version;
    private final boolean extLoadable;
    private final List params;
    private final List variables;
    private final List relations;
    private final List events;
    /** the submits still to send: class name and content */
    private final List pending = new ArrayList();

    public ClassCompiler(StgyMonitorToolFrame moni, StgyEditFrame frame, String version, boolean extLoadable, List params,
            List variables, List relations, List events, String source) {
        super(moni);
        this.frame = frame;
        this.version = version;
        this.extLoadable = extLoadable;
        this.params = params;
        this.variables = variables;
        this.relations = relations;
        this.events = events;
        String name = "STGY_NAME=" + frame.getStgyClass().getName() + ';';
        if (frame.getMode() == StgyEditFrame.MODE_NEW) {
            add("CreateStrategy", name);
        }
        add("SetVersion", "STGY_VERSION=" + version + ';');
        add("SetStgyProperties", "COT_VISIBLE=" + StgyValueUtils.toFlag(extLoadable) + ';');
        for (int i = 0; i < params.size(); i++) {
            StgyParam p = (StgyParam) params.get(i);
            add("SetInputVar", "NAME=" + p.getName() + ";TYPE=" + p.getType().getCode() + ";ORDER_NUM=" + p.getOrderNum()
                    + ";MANDATORY=" + StgyValueUtils.toFlag(p.isMandatory()) + ";CHANGEABLE=" + StgyValueUtils.toFlag(p.isChangeable())
                    + ";REF_PAR=" + none(p.getRefParam()) + ";DEFAULT=" + ParamType.of(p.getType()).getDefault()
                    + ";DEF_VALUE=" + none(p.getDefaultValue()) + ';');
        }
        for (int i = 0; i < variables.size(); i++) {
            ItemColumn v = (ItemColumn) variables.get(i);
            add("SetStatusVar", "NAME=" + v.getName() + ";TYPE=" + v.getType().getCode() + ";ORDER_NUM=" + v.getOrderNum()
                    + ";INIT_VALUE=" + none(v.getInitValue()) + ";SEMANTICS=" + v.getSemantics().getId() + ";PUBLIC="
                    + StgyValueUtils.toFlag(v.isPublic()) + ';');
        }
        for (int i = 0; i < relations.size(); i++) {
            RelationDef r = (RelationDef) relations.get(i);
            StringBuilder content = new StringBuilder("NAME=" + r.getName() + ";CACHE_CLASS=" + r.getItem().getMarketClass()
                    + ";ORDER_NUM=" + r.getOrderNum() + ';');
            for (int k = 0; r.getKeyValues() != null && k < r.getKeyValues().length; k++) {
                if (r.getKeyValues()[k] != null && r.getKeyValues()[k].length() != 0) {
                    content.append("KEY#").append(k + 1).append('=').append(r.getKeyValues()[k]).append(';');
                }
            }
            add("SetRelation", content.toString());
        }
        for (int i = 0; i < events.size(); i++) {
            RuleRow e = (RuleRow) events.get(i);
            StringBuilder content = new StringBuilder("NAME=Event" + e.getOrderNum() + ";ORDER_NUM=" + e.getOrderNum() + ';');
            Condition[] conds = e.getConditions() == null ? new Condition[0] : e.getConditions();
            for (int c = 0; c < conds.length; c++) {
                content.append("COND_TYPE#").append(c + 1).append('=').append(conds[c].getDefinition().getLabel()).append(';');
                if (conds[c].getArgs() != null && conds[c].getArgs().length > 0) {
                    content.append("COND_PARAM#").append(c + 1).append('=').append(String.join("\n", conds[c].getArgs())).append(';');
                }
            }
            for (int a = 0; e.getActions() != null && a < e.getActions().length; a++) {
                content.append("ACTION#").append(a + 1).append('=').append(e.getActions()[a]).append(';');
            }
            add("SetEvent", content.toString());
        }
        add("SetFunctions", "TOT_SIZE=" + (source == null ? 0 : source.length()) + "\u0004FUNC_CODE=" + (source == null ? "" : source) + "\u0004");
        add("EditStrategy", "COMMIT=Y;");
    }

    private void add(String change, String content) {
        pending.add(new String[] { "Submit.SM." + change, content });
    }

    private static String none(String value) {
        return value == null || value.length() == 0 ? "None" : value;
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        ToolFrame.setWaitState(frame, false);
        frame.setStatusBarText("Compiling " + frame.getStgyClass().getName() + "...");
        next();
    }

    private void next() {
        String[] submit = (String[]) pending.remove(0);
        ToolIdentifier unit = tool.getToolUnit().copy();
        unit.setProperty(MODE_ACTION, id);
        unit.setProperty("OBJ_ID", frame.getStgyClass().getName());
        SubmitMessage req = new SubmitMessage(unit, new String[] { submit[0], submit[1], String.valueOf(Constants.SUBMIT_OPTION) });
        req.setDelivery(new Delivery(LIMIT_200, SCOPE_ALL, null));
        tool.send(req);
    }

    @Override
    public void onServerResponse(final SubmitMessageNotify reply) {
        super.onServerResponse(reply);
        if (reply.isResult() && !pending.isEmpty()) {
            next();
            return;
        }
        if (!reply.isResult() && !"Submit.SM.EditStrategy".equals(reply.getClassName())) {
            pending.clear();
            add("EditStrategy", "COMMIT=N;");
            next();
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                end();
                if (reply.isResult() && "Submit.SM.EditStrategy".equals(reply.getClassName())) {
                    frame.applyChanges(version, extLoadable, params, variables, relations, events, true);
                    frame.setStatusBarText(null);
                } else if (!reply.isResult()) {
                    frame.setStatusBarText(null);
                    JOptionPane.showMessageDialog(frame, reply.getSpecification(),
                            ToolInstance.getI18NString(tool.getToolUnit(), "WARNING"), JOptionPane.WARNING_MESSAGE);
                }
            }
        });
    }

    @Override
    public void end() {
        tool.getActions().remove(id);
        ToolFrame.setWaitState(frame, true);
    }
}
