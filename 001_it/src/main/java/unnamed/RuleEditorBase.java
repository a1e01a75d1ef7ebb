package unnamed;

import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

/**
 * A rule editor's content: built by its dialog once the dialog is set up (buildLayout), it gives
 * the rows typed, checked and keyed by TB_KEY (collectRows), and lets its tables go (release).
 */
abstract class RuleEditorBase extends JPanel {

    protected final EditDialogBase owner;
    private final String type;
    private final PanelTreeNode node;
    private final Set psrs;
    private final Set pqrs;
    private final Set mms;
    private final int scope;
    private final String dataType;

    protected RuleEditorBase(EditDialogBase owner, String type, PanelTreeNode node, Set psrs, Set pqrs, Set mms,
            int scope, String dataType) {
        this.owner = owner;
        this.type = type;
        this.node = node;
        this.psrs = psrs;
        this.pqrs = pqrs;
        this.mms = mms;
        this.scope = scope;
        this.dataType = dataType;
    }

    final void build() {
        buildLayout(type, node, psrs, pqrs, mms, scope, dataType);
    }

    public abstract Map collectRows(String type) throws ValidationException;

    protected abstract void buildLayout(String type, PanelTreeNode node, Set psrs, Set pqrs, Set mms, int scope,
            String dataType);

    protected abstract void release();
}
