package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;

import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

public class StgySubmitter extends DataSourceListener {
    private static final String SETTING_LABEL = "Setting";
    private static final int CHUNK_SIZE = 20000;
    private StgyEditor editor;
    ToolResultListener strategy;
    String version;
    Boolean extLoadable;
    List inputVars;
    List stateVars;
    List relations;
    List events;
    private int totalLength;
    String[] chunks;
    StringBuffer log = new StringBuffer();
    private int index;

    public StgySubmitter(StgyTool tool, StgyEditor editor, ToolResultListener strategy, String version,
            Boolean extLoadable, List inputVars, List stateVars, List relations, List events, String func) {
        super(tool);
        this.version = version;
        this.extLoadable = extLoadable;
        this.editor = editor;
        this.strategy = strategy;
        this.inputVars = inputVars;
        this.stateVars = stateVars;
        this.relations = relations;
        this.events = events;
        if (func != null) {
            totalLength = func.length();
            chunks = new String[(totalLength / CHUNK_SIZE) + 1];
            int c = 0;
            for (int i = 0; i < chunks.length; i++) {
                if (i != chunks.length - 1) {
                    chunks[i] = func.substring(c, c + CHUNK_SIZE);
                } else {
                    chunks[i] = func.substring(c);
                }
                c += CHUNK_SIZE;
            }
        }
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        ToolFrame.setWaitState(editor.getEditFrame(), false);
        sendVersion();
    }

    @Override
    public void onServerResponse(SubmitMessageNotify msg) {
        if (msg.getClassName().equals("Submit.SM.SetVersion")) {
            handleVersionReply(msg);
        } else if (msg.getClassName().equals("Submit.SM.SetStgyProperties")) {
            handlePropertiesReply(msg);
        } else if (msg.getClassName().equals("Submit.SM.SetInputVar")) {
            handleInputVarReply(msg);
        } else if (msg.getClassName().equals("Submit.SM.SetStatusVar")) {
            handleStatusVarReply(msg);
        } else if (msg.getClassName().equals("Submit.SM.SetRelation")) {
            handleRelationReply(msg);
        } else if (msg.getClassName().equals("Submit.SM.SetEvent")) {
            handleEventReply(msg);
        } else if (msg.getClassName().equals("Submit.SM.SetFunctions")) {
            handleFunctionReply(msg);
        } else if (msg.getClassName().equals("Submit.SM.EditStrategy")) {
            handleEditReply(msg);
        }
    }

    private void setParams() {
        if (!inputVars.isEmpty()) {
            SwingUtilities.invokeLater(new InputVarsStarted(this));
            this.index = 0;
            sendInputVar((StgyParam) inputVars.get(this.index));
        } else {
            sendStateVars();
        }
    }

    private void sendStateVars() {
        if (!stateVars.isEmpty()) {
            SwingUtilities.invokeLater(new StateVarsStarted(this));
            this.index = 0;
            sendStatusVar((ItemColumn) stateVars.get(this.index));
        } else {
            sendRelations();
        }
    }

    private void sendRelations() {
        if (!relations.isEmpty()) {
            SwingUtilities.invokeLater(new RelationsStarted(this));
            this.index = 0;
            sendRelation((RelationDef) relations.get(this.index));
        } else {
            sendEvents();
        }
    }

    private void sendEvents() {
        if (!events.isEmpty()) {
            SwingUtilities.invokeLater(new EventsStarted(this));
            this.index = 0;
            sendEvent((ComponentDef) events.get(this.index));
        } else {
            sendFunctions();
        }
    }

    private void sendFunctions() {
        if (chunks != null) {
            SwingUtilities.invokeLater(new FunctionsStarted(this));
            this.index = 0;
            sendFunction(this.index);
        } else {
            finishSubmit();
        }
    }

    private void finishSubmit() {
        SwingUtilities.invokeLater(new CommitStarted(this));
        sendCommit(log.length() == 0);
    }

    private void sendVersion() {
        Delivery receiver = new Delivery("200", "ALL", null);
        StringBuilder content = new StringBuilder();
        content.append("STGY_VERSION").append('=').append(version).append(';');
        ToolIdentifier tooluid = tool.getToolUnit().copy();
        tooluid.setProperty("ACTION", id);
        tooluid.setProperty("OBJ_ID", editor.getStgyClass().getName());
        SubmitMessage str = new SubmitMessage(tooluid, new String[] { "Submit.SM.SetVersion", content.toString(),
                String.valueOf(Constants.submitProtocol) });
        str.setDelivery(receiver);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            tool.logStgy(Level.INFO, "stgy calling submit <" + receiver + '>');
        }
        SwingUtilities.invokeLater(new VersionSubmitted(this));
        tool.send(str);
    }

    private void sendProperties() {
        Delivery receiver = new Delivery("200", "ALL", null);
        StringBuilder content = new StringBuilder();
        content.append("COT_VISIBLE").append('=').append(
                StgyValueUtils.toFlag(extLoadable.booleanValue())).append(';');
        ToolIdentifier tooluid = tool.getToolUnit().copy();
        tooluid.setProperty("ACTION", id);
        tooluid.setProperty("OBJ_ID", editor.getStgyClass().getName());
        SubmitMessage str = new SubmitMessage(tooluid, new String[] { "Submit.SM.SetStgyProperties",
                content.toString(), String.valueOf(Constants.submitProtocol) });
        str.setDelivery(receiver);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            tool.logStgy(Level.INFO, "stgy calling submit <" + receiver + '>');
        }
        SwingUtilities.invokeLater(new PropertiesSubmitted(this));
        tool.send(str);
    }

    private void sendInputVar(StgyParam p) {
        Delivery receiver = new Delivery("200", "ALL", null);
        StringBuilder content = new StringBuilder();
        content.append("NAME").append('=').append(p.getName()).append(';').append("TYPE").append('=').append(
                p.getType().getCode()).append(';').append("ORDER_NUM").append('=')
                .append(p.getOrderNum()).append(';').append("MANDATORY").append('=').append(
                        StgyValueUtils.toFlag(p.isMandatory())).append(';').append("CHANGEABLE").append('=').append(
                        StgyValueUtils.toFlag(p.isChangeable())).append(';').append(
                        "REF_PAR").append('=').append(
                        (p.getRefParam() == null || (p.getRefParam().length() == 0)) ? "None" : p.getRefParam()).append(
                        ';').append("DEFAULT").append('=').append(
                        ParamUiFactory.getParamType(p.getType()).getDefault()).append(';').append(
                        "DEF_VALUE").append('=').append(
                        (p.getDefaultValue() == null || (p.getDefaultValue().length() == 0)) ? "None"
                                : p.getDefaultValue()).append(';');
        ToolIdentifier tooluid = tool.getToolUnit().copy();
        tooluid.setProperty("ACTION", id);
        tooluid.setProperty("OBJ_ID", editor.getStgyClass().getName());
        SubmitMessage str = new SubmitMessage(tooluid, new String[] { "Submit.SM.SetInputVar", content.toString(),
                String.valueOf(Constants.submitProtocol) });
        str.setDelivery(receiver);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            tool.logStgy(Level.INFO, "stgy calling submit <" + receiver + '>');
        }
        tool.send(str);
    }

    private void sendStatusVar(ItemColumn p) {
        Delivery receiver = new Delivery("200", "ALL", null);
        boolean quoted = ParamUiFactory.getParamType(p.getType()).isQuoted();
        StringBuilder value = new StringBuilder();
        if (p.getInitValue() == null || (p.getInitValue().trim().length() == 0)) {
            value.append("None");
        } else {
            value.append(quoted ? '\"' : "").append(p.getInitValue()).append(quoted ? '\"' : "");
        }
        StringBuilder content = new StringBuilder();
        content.append("NAME").append('=').append(p.getName()).append(';').append("TYPE").append('=').append(
                p.getType().getCode()).append(';').append("ORDER_NUM").append('=')
                .append(p.getOrderNum()).append(';').append("INIT_VALUE").append('=').append(value).append(';').append(
                        "SEMANTICS").append('=').append(p.getSemantics().getId()).append(';').append("PUBLIC").append('=')
                .append(StgyValueUtils.toFlag(p.isPublic())).append(';');
        ToolIdentifier tooluid = tool.getToolUnit().copy();
        tooluid.setProperty("ACTION", id);
        tooluid.setProperty("OBJ_ID", editor.getStgyClass().getName());
        SubmitMessage str = new SubmitMessage(tooluid, new String[] { "Submit.SM.SetStatusVar", content.toString(),
                String.valueOf(Constants.submitProtocol) });
        str.setDelivery(receiver);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            tool.logStgy(Level.INFO, "stgy calling submit <" + receiver + '>');
        }
        tool.send(str);
    }

    private void sendRelation(RelationDef r) {
        Delivery receiver = new Delivery("200", "ALL", null);
        StringBuilder content = new StringBuilder();
        content.append("NAME").append('=').append(r.getName()).append(';').append("CACHE_CLASS").append(
                '=').append(r.getItem().getMarketClass()).append(';').append("ORDER_NUM").append('=')
                .append(r.getOrderNum()).append(';');
        for (int i = 0; i < r.getKeyValues().length; i++) {
            if (r.getKeyValues()[i] != null && (r.getKeyValues()[i].length() != 0)) {
                content.append("KEY#").append(i + 1).append('=');
                boolean quoted = (r.getItem().getKeys()[i].getQuoteFormat() != null);
                if (quoted) {
                    content.append('\"');
                }
                content.append(r.getKeyValues()[i]);
                if (quoted) {
                    content.append('\"');
                }
                content.append(';');
            }
        }
        ToolIdentifier tooluid = tool.getToolUnit().copy();
        tooluid.setProperty("ACTION", id);
        tooluid.setProperty("OBJ_ID", editor.getStgyClass().getName());
        SubmitMessage str = new SubmitMessage(tooluid, new String[] { "Submit.SM.SetRelation", content.toString(),
                String.valueOf(Constants.submitProtocol) });
        str.setDelivery(receiver);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            tool.logStgy(Level.INFO, "stgy calling submit <" + receiver + '>');
        }
        tool.send(str);
    }

    private void sendEvent(ComponentDef e) {
        Delivery receiver = new Delivery("200", "ALL", null);
        StringBuilder content = new StringBuilder();
        content.append("NAME").append('=').append(e.getName()).append(';').append("ORDER_NUM").append(
                '=').append(e.getOrderNum()).append(';');
        for (int i = 0; i < e.getConditions().length; i++) {
            Condition cond = e.getConditions()[i];
            content.append("COND_TYPE#").append(i + 1).append('=')
                    .append(cond.getDefinition().getLabel()).append(';');
            if (cond.getDefinition().getArgType() != 0) {
                if ((cond.getDefinition().getArgType() == 1) || (cond.getDefinition().getArgType() == 2)
                        || (cond.getDefinition().getArgType() == 3)) {
                    content.append("COND_PARAM#").append(i + 1).append('=').append(
                            cond.getArgs()[0]).append(';');
                } else if (cond.getDefinition().getArgType() == 4) {
                    content.append("COND_PARAM#").append(i + 1).append('=');
                    for (int j = 0; j < cond.getArgs().length; j++) {
                        content.append(cond.getArgs()[j]).append('\n');
                    }
                    content.append(';');
                }
            }
        }
        if (e.getFunctionCalls() != null) {
            for (int i = 0; i < e.getFunctionCalls().length; i++) {
                content.append("ACTION#").append(i + 1).append('=').append(
                        e.getFunctionCalls()[i].buildSignature()).append(';');
            }
        }
        ToolIdentifier tooluid = tool.getToolUnit().copy();
        tooluid.setProperty("ACTION", id);
        tooluid.setProperty("OBJ_ID", editor.getStgyClass().getName());
        SubmitMessage str = new SubmitMessage(tooluid, new String[] { "Submit.SM.SetEvent", content.toString(),
                String.valueOf(Constants.submitProtocol) });
        str.setDelivery(receiver);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            tool.logStgy(Level.INFO, "stgy calling submit <" + receiver + '>');
        }
        tool.send(str);
    }

    private void sendFunction(int index) {
        Delivery receiver = new Delivery("200", "ALL", null);
        StringBuilder content = new StringBuilder();
        if (index == 0) {
            content.append("TOT_SIZE").append('=').append(totalLength).append('\u0004');
        }
        content.append("FUNC_CODE").append('=').append(chunks[index]).append('\u0004');
        ToolIdentifier tooluid = tool.getToolUnit().copy();
        tooluid.setProperty("ACTION", id);
        tooluid.setProperty("OBJ_ID", editor.getStgyClass().getName());
        SubmitMessage str = new SubmitMessage(tooluid, new String[] { "Submit.SM.SetFunctions", content.toString(),
                String.valueOf(Constants.submitProtocol) });
        str.setDelivery(receiver);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            tool.logStgy(Level.INFO, "stgy calling submit <" + receiver + '>');
        }
        tool.send(str);
    }

    private void sendCommit(boolean commit) {
        Delivery receiver = new Delivery("200", "ALL", null);
        StringBuilder content = new StringBuilder();
        content.append("COMMIT").append('=').append(StgyValueUtils.toFlag(commit)).append(';');
        ToolIdentifier tooluid = tool.getToolUnit().copy();
        tooluid.setProperty("ACTION", id);
        tooluid.setProperty("OBJ_ID", editor.getStgyClass().getName());
        SubmitMessage str = new SubmitMessage(tooluid, new String[] { "Submit.SM.EditStrategy", content.toString(),
                String.valueOf(Constants.submitProtocol) });
        str.setDelivery(receiver);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            tool.logStgy(Level.INFO, "stgy calling submit <" + receiver + '>');
        }
        tool.send(str);
    }

    private void handleVersionReply(SubmitMessageNotify msg) {
        if (msg.isResult()) {
            sendProperties();
        } else {
            String errMsg = new StringBuffer().append('-').append("Version ")
                    .append('(').append(version).append(')').append(':').append(' ').append(
                            msg.getSpecification()).append('\n').toString();
            log.append(errMsg);
            showMessages(errMsg);
            Object unused = null;
            finishSubmit();
        }
    }

    private void handlePropertiesReply(SubmitMessageNotify msg) {
        if (msg.isResult()) {
            setParams();
        } else {
            String errMsg = new StringBuffer().append('-').append("Version ")
                    .append('(').append(version).append(')').append(':').append(' ').append(
                            msg.getSpecification()).append('\n').toString();
            log.append(errMsg);
            showMessages(errMsg);
            Object unused = null;
        }
    }

    private void handleInputVarReply(SubmitMessageNotify msg) {
        if (msg.isResult()) {
            this.index++;
            if (this.index < inputVars.size()) {
                sendInputVar((StgyParam) inputVars.get(this.index));
            } else {
                sendStateVars();
            }
        } else {
            String errMsg = new StringBuffer().append('-').append("Input Variable ")
                    .append('(').append(((StgyParam) inputVars.get(this.index)).getName())
                    .append(')').append(':').append(' ').append(msg.getSpecification()).append('\n').toString();
            log.append(errMsg);
            showMessages(errMsg);
            Object unused = null;
        }
    }

    private void handleStatusVarReply(SubmitMessageNotify msg) {
        if (msg.isResult()) {
            this.index++;
            if (this.index < stateVars.size()) {
                sendStatusVar((ItemColumn) stateVars.get(this.index));
            } else {
                sendRelations();
            }
        } else {
            String errMsg = new StringBuffer().append('-').append("State Variable ")
                    .append('(').append(((ItemColumn) stateVars.get(this.index)).getName())
                    .append(')').append(':').append(' ').append(msg.getSpecification()).append('\n').toString();
            log.append(errMsg);
            showMessages(errMsg);
            Object unused = null;
        }
    }

    private void handleRelationReply(SubmitMessageNotify msg) {
        if (msg.isResult()) {
            this.index++;
            if (this.index < relations.size()) {
                sendRelation((RelationDef) relations.get(this.index));
            } else {
                sendEvents();
            }
        } else {
            String errMsg = new StringBuffer().append('-').append("Relation ")
                    .append('(').append(((RelationDef) relations.get(this.index))
                            .getName()).append(')').append(':').append(' ').append(msg.getSpecification()).append(
                            '\n').toString();
            log.append(errMsg);
            showMessages(errMsg);
            Object unused = null;
        }
    }

    private void handleEventReply(SubmitMessageNotify msg) {
        if (msg.isResult()) {
            this.index++;
            if (this.index < events.size()) {
                sendEvent((ComponentDef) events.get(this.index));
            } else {
                sendFunctions();
            }
        } else {
            String errMsg = new StringBuffer().append('-').append("Event ")
                    .append('(').append(this.index).append(')').append(':').append(' ').append(
                            msg.getSpecification()).append('\n').toString();
            log.append(errMsg);
            showMessages(errMsg);
            Object unused = null;
        }
    }

    private void handleFunctionReply(SubmitMessageNotify msg) {
        if (msg.isResult()) {
            this.index++;
            if (this.index < chunks.length) {
                sendFunction(this.index);
            } else {
                finishSubmit();
            }
        } else {
            String errMsg = new StringBuffer().append(msg.getSpecification()).append('\n').toString();
            log.append(errMsg);
            showMessages(errMsg);
            Object unused = null;
        }
    }

    private void handleEditReply(final SubmitMessageNotify msg) {
        SwingUtilities.invokeLater(new EditReplyHandler(this, msg));
    }

    // Splits a server reply on the \u0004 separator and shows the text after each "MSG" key
    private void showMessages(String errs) {
        SwingUtilities.invokeLater(new OutputClearer(this));
        String newErrs = errs.replace("\n", "");
        List parts = PropertyParser.split(newErrs, (char) 4);
        List messages = new ArrayList(parts.size() / 2);
        for (int i = parts.size() - 1; i >= 0; i--) {
            if (i % 2 != 0) {
                messages.add(((String) parts.get(i)).substring(((String) parts.get(i)).indexOf("MSG")
                        + "MSG".length() + 1));
            }
        }
        for (int i = 0; i < messages.size(); i++) {
            final String msg = (String) messages.get(i);
            SwingUtilities.invokeLater(new MessageDisplayer(this, msg));
        }
        SwingUtilities.invokeLater(new OutputFinisher(this));
    }

    @Override
    public void end() {
        tool.getActions().remove(id);
        ToolFrame.setWaitState(editor.getEditFrame(), true);
        id = null;
        strategy = null;
        editor = null;
        version = null;
        inputVars = null;
        stateVars = null;
        chunks = null;
        log = null;
    }
}
