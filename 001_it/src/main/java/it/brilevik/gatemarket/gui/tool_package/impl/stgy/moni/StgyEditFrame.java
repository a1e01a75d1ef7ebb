/*
 * Builds and drives a window in which one strategy class is shown read-only, edited or created,
 * depending on one of the three mode values. The constructor makes five panels (parameters,
 * relations, variables, events, source), places them in docked views, and adds compile and close
 * buttons, an external-loadable checkbox and a status bar. The frame is also the ClassValidator
 * handed to the panels, so a panel asks it about names and references held by the other panels.
 * Compiling validates all panels, asks for a new version and starts a ClassCompiler; applyChanges
 * then writes the result into the shared class model, whose list events the frame follows from
 * initWithRefClass until onDestroy.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyAction;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit.StgyCatalog;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.infonode.docking.RootWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import unnamed.ClassCloser;
import unnamed.ClassDataLoader;
import unnamed.StgyStatusPoller;
import unnamed.ClassCompiler;
import it.brilevik.trsp.TrspEvent;
import unnamed.ClassEditOpener;

/**
 * Frame per visualizzare, modificare o creare una classe di strategia.
 */
public class StgyEditFrame extends JFrame implements ClassValidator, ListDataListener 
{
    /**
     * Initial window size in pixels, applied near the end of the constructor.
     */
    public static final Dimension SIZE = new Dimension(935, 680);
    /**
     * Mode values: read-only shows a class, edit changes an existing one, and new creates one; the
     * mode decides buttons, title, icon and what compile and close do.
     */
    public static final int MODE_READONLY = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_NEW = 2;
    /**
     * Static, so one value is shared by every editor frame; initWithRefClass starts a
     * ClassDataLoader while it is null and otherwise loads class data directly.
     */
    public static StgyCatalog editingMeta;
    /**
     * Class being shown; in edit mode it is replaced by the rebuilt class when changes are
     * applied.
     */
    private StgyClass stgy;
    private StgyMonitorToolFrame moniTool;
    private JLabel statusBar;
    private ParamsPanel paramsUI;
    private RuleTablePanel eventsUI;
    private VariablesPanel varsUI;
    private RelationsPanel relationsUI;
    private ScriptEditPanel srcUI;
    private JCheckBox chkExtLoadable;
    /**
     * Current mode; it changes at most from new to edit, when a newly created class is first
     * applied.
     */
    private int mode;
    /**
     * Reference class whose params and state columns seed a new class; set by initWithRefClass and
     * cleared once loadClassData has copied it.
     */
    private StgyClass refClassForNew;

    // Classe visualizzata, la finestra viene mostrata in posizione X, Y
    public StgyEditFrame(StgyClass stgy, StgyMonitorToolFrame moniTool, int mode, int X, int Y) 
    {
        // Fields are assigned before buildTitle, which reads stgy, moniTool and mode.
        this.stgy       = stgy;
        this.moniTool   = moniTool;
        this.mode       = mode;
        setTitle(buildTitle());

        // Disable default close operation
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Build panel
        getContentPane().setLayout(new BorderLayout());

        // Create the editor panels
        paramsUI = PanelFactory.createParamsPanel    (stgy, mode, this, moniTool.getToolIdentifier(), this);
        // Every panel receives this frame as its validator, so cross-panel checks such as name
        // uniqueness come back through the ClassValidator methods below.
        relationsUI = PanelFactory.createRelationsPanel (stgy, mode, this, moniTool.getToolIdentifier(), this);
        varsUI = PanelFactory.createVariablesPanel (stgy, mode, this,
                                                      moniTool.service,
                                                      moniTool.getToolIdentifier(),
                                                      moniTool.getMoniStatic().getTool().getToolID(),
                                                      moniTool,
                                                      this);
        eventsUI = PanelFactory.createEventsPanel (stgy, mode, this,
                                                     moniTool.service,
                                                     moniTool.getToolIdentifier(),
                                                     moniTool.getMoniStatic().getTool().getToolID(),
                                                     this);
        srcUI = new ScriptEditPanel(mode, moniTool.getToolIdentifier(), this);

        // Create docked views
        View paramsView = DockingUtils.createView(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "PARAMS"), null, paramsUI);
        // View titles are localized through the tool identifier, with the same keys used later for
        // the validation status text.
        View relationsView = DockingUtils.createView(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "RELATIONS"), null, relationsUI);
        View variablesView = DockingUtils.createView(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "VARIABLES"), null, varsUI);
        View eventsView = DockingUtils.createView(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "EVENTS"), null, eventsUI);
        View srcView = DockingUtils.createView(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "SRC"), null, srcUI);

        // Map the views index
        ViewMap viewsIndex = new ViewMap();
        // Indices 0 to 4 identify the five views in the ViewMap that backs the root window.
        viewsIndex.addView(0, paramsView);
        viewsIndex.addView(1, relationsView);
        viewsIndex.addView(2, variablesView);
        viewsIndex.addView(3, eventsView);
        viewsIndex.addView(4, srcView);

        // Create the root window and configure it
        RootWindow docking = DockingUtils.createRootWindow(viewsIndex, true);
        DockingUtils.configureRootWindow(docking);

  		// Nested splits: the outer split divides at 0.465 between a four-panel group and the
  		// source view; that group splits at 0.395 into params with relations (split at 0.485) and
  		// variables with events (split at 0.511).
  		DockingUtils.setWindow(docking, 
  									DockingUtils.createSplitWindow(true, 
  										0.465f, 
  										DockingUtils.createSplitWindow(false,0.395f,
  											DockingUtils.createSplitWindow(false,0.485f,
                                                paramsView, relationsView),
  												DockingUtils.createSplitWindow(false,0.511f, variablesView, eventsView)),
  										srcView));  		

        // Icon logic
        ImageIcon icon;
        Image image;
        // A new class takes the generic new-class icon from the tool properties; otherwise the
        // class's own icon is used, and a null icon leaves the frame image null.
        if (mode == MODE_NEW) 
        {
            image = ((ImageIcon) ToolInstance.getToolProperty(moniTool.getToolIdentifier(), "gif_classnew")).getImage();
        }
        else 
        {
            icon = stgy.getIcon(moniTool.getToolIdentifier());
            image= icon == null ? null : icon.getImage();
        }
        
        // Set the icon
        setIconImage(image);

        // Pannello dei pulsanti
        JPanel mandatoryPanel = new JPanel(new BorderLayout());
        mandatoryPanel.add(docking, BorderLayout.CENTER);
        JPanel operations = new JPanel(new FlowLayout());
        // Read-only frames get only the Close button; edit and new frames also get Compile.
        if (mode == MODE_EDIT || mode == MODE_NEW) /* Editor -> handler per compile */
        {
            JButton compile = new JButton(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "COMPILE"));
            compile.setIcon       ((Icon) ToolInstance.getToolProperty(moniTool.getToolIdentifier(), "gif_compile"));
            compile.addActionListener(new CompileAction(this));
            operations.add( compile );
        }
        JButton exit = new JButton(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "CLOSE"));
        exit.setIcon       (   (Icon) ToolInstance.getToolProperty(moniTool.getToolIdentifier(), "gif_exit")    );
        exit.addActionListener(new CloseAction(this));
        operations.add( exit );
        JPanel buttons = new JPanel(new BorderLayout());
        chkExtLoadable = new JCheckBox(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "EXTLOADABLE"));
        buttons.add( chkExtLoadable, BorderLayout.WEST );
        buttons.add(operations, BorderLayout.CENTER);
        // Empty east label with a fixed 188 pixel width, balancing the checkbox on the west so the
        // button row stays between them.
        JLabel east = new JLabel();
        east.setPreferredSize(new Dimension(188, 20));
        buttons.add(east, BorderLayout.EAST);
        // The checkbox can be changed only when editing or creating; in read-only mode it still
        // shows the class flag set by loadClassData and refresh.
        chkExtLoadable.setEnabled(mode == MODE_EDIT || mode == MODE_NEW);
        mandatoryPanel.add(buttons, BorderLayout.SOUTH);

        getContentPane().add(mandatoryPanel, BorderLayout.CENTER);

        // Build status bar
        statusBar = new JLabel();
        statusBar.setFont(new Font("Dialog", Font.PLAIN, 11));
        statusBar.setPreferredSize(new Dimension(300, 22));
        statusBar.setBorder(BorderFactory.createEtchedBorder());
        // The status bar sits south of the panel holding the docking area and buttons; it shows
        // progress text during compile and transport events from showStatus.
        getContentPane().add(statusBar, BorderLayout.SOUTH);

        setSize(SIZE);
        // -1 in either coordinate means no position, and the frame is centered; for example (-1,
        // 200) is centered rather than placed at y 200.
        if ( X != -1 && Y != -1 ) {
            setLocation( X, Y );
        }
        else {
            ToolFrame.setInCenterOfScreen(this);
        }
    }

    // Valida e compila la classe
    final void compileClass() {
        // One buffer gathers messages from validation and dependency checks; when both pass, its
        // text is shown as information and it is emptied before the version prompt.
        StringBuffer refreshMsg = new StringBuffer();

        // validateAll runs every panel check even after one fails, so the warning lists all
        // problems at once.
        if (!validateAll(refreshMsg)) /* Controlla tutti i pannelli */
        {
            JOptionPane.showMessageDialog(
                this,
                new StringBuffer()
                    .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "CLASS_EDIT_WARNING"))
                    .append(':')
                    .append('\n')
                    .append(refreshMsg.toString())
                .toString(),
                ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFCHK"),
                JOptionPane.WARNING_MESSAGE
            );
            // Clearing the status bar removes the last progress text left by the checks.
            setStatusBarText("");
            return;
        }

        // Dependencies are checked only once all panels are valid, and their messages add to those
        // already in the buffer.
        if (!checkDependencies(refreshMsg))
        {
            JOptionPane.showMessageDialog(this, new StringBuffer()
                .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "CLASS_EDIT_WARNING"))
                .append(':')
                .append('\n')
                .append(refreshMsg.toString())
            .toString(), ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFCHK"), JOptionPane.WARNING_MESSAGE);
            setStatusBarText("");
            return;
        }

        // Avverte di eventuali modifiche
        if (refreshMsg.length() > 0) {
            // Reached only when both checks passed, so any text here is a notice the checks added
            // while still succeeding.
            JOptionPane.showMessageDialog(
                this,
                refreshMsg.toString(),
                ToolInstance.getI18NString(moniTool.getToolIdentifier(), "INFORMATION"),
                JOptionPane.INFORMATION_MESSAGE
            );
        }

        // Svuota il buffer
        refreshMsg.delete(0, refreshMsg.length());

        // Richiede la versione
        setStatusBarText("Filling Version info...");
        String newVersion;
        // Starting from the current version makes the loop below run at least once and offers the
        // old version as the prompt's default.
        newVersion = stgy.getVersion();
        
        // Ask until a new, non-empty version is given
        while (stgy.getVersion().equals(newVersion) || newVersion != null && newVersion.length() == 0) 
        {
            // The loop ends only on a trimmed value that is non-empty and differs from the current
            // version: with version 1.0, entering '1.0 ' trims to 1.0 and asks again, an empty
            // entry asks again, and '1.1' ends it. The label asks for a new version in edit mode
            // and for a version otherwise.
            newVersion = JOptionPane.showInputDialog (this,
                                                      new StringBuffer().append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "PLEASE_SPECIFY")).append(" ").append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), mode == MODE_EDIT ? "ANEWVERSION" : "AVERSION")).toString(),
                                                      newVersion);
            // Cancel gives null, which aborts the compile before any ClassCompiler is created.
            if (newVersion == null) 
            {
                setStatusBarText("");
                return;
            }
            // Trimming happens before the loop test, so surrounding spaces never count as a
            // change; the accepted value then goes to ClassCompiler with the checkbox state and
            // the current contents of all five panels.
            newVersion = newVersion.trim();
        }

        // Start compilazione
        new ClassCompiler(moniTool,
                          this,
                          newVersion,
                          chkExtLoadable.isSelected(),
                          paramsUI.getParamItems(),
                          varsUI.getVariableItems(),
                          relationsUI.getRelationItems(),
                          eventsUI.getRows(),
                          srcUI.getText()).start();
    }

    /**
     * Builds 'name (version): ' followed by the localized word for the mode; a class Foo at
     * version 1.0 in edit mode gives 'Foo (1.0): ' plus the EDIT text, and an unknown mode gets
     * only the prefix.
     */
    private String buildTitle() 
    {
        // Prepara il titolo
        StringBuilder sb = new StringBuilder(stgy.getName());

        // Prepara la versione e i due punti
        sb.append(" ").append('(').append(stgy.getVersion()).append(')').append(':').append(" ");

        if (mode == MODE_READONLY)
        {
            sb.append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "SHOWDETAIL"));
        }
        else 
        {
            if (mode == MODE_EDIT) sb.append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "EDIT"));
            else
            if (mode == MODE_NEW)  sb.append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "NEW"));
        }
        return sb.toString();
    }

    // Applica la classe compilata alla lista delle classi
    public void applyChanges(String newVersion,boolean extLoadable,List params,List variables,List relations,List events,boolean overwriteDB) {
        
        // Edit mode builds a fresh StgyClass with the same name, while new mode fills in the class
        // already shown; both then take the new version, the extLoadable flag and the current
        // state before StgyStatusPoller.buildClass combines them with params and variables.
        StgyClass editing = null;

        if (mode == MODE_NEW) editing = stgy;
        else if (mode == MODE_EDIT) 
        {
            editing = new StgyClass(stgy.getName());
        }

        editing.setVersion(newVersion);
        editing.setExtLoadable(extLoadable);
        editing.setState(stgy.getState());

        StgyClass edited = StgyStatusPoller.buildClass(new Object[] { editing, params, variables });
        
        // A new class is added to the class model, and the frame's registration moves from the
        // new-mode key to the edit-mode key; buildClassKey takes the mode, so removal has to
        // happen before mode changes or the new-mode key would not be rebuilt.
        if (mode == MODE_NEW)
        {
            moniTool.getMoniStatic().getTool().getClassModel().addElement(edited);

            moniTool.getMoniStatic().getTool().removeClassDetailFrame(StgyEditor.buildClassKey(stgy, mode));

            // From here on the frame acts as an editor of an existing class, so later compiles and
            // closes go through the edit branches.
            mode = MODE_EDIT;
            moniTool.getMoniStatic().getTool().setClassDetailFrame(StgyEditor.buildClassKey(stgy, mode), this);
            // Updates icon, title and checkbox; the read-only notice inside refresh cannot fire
            // because the mode is now edit.
            refresh(true);
        }
        else 
        if (mode == MODE_EDIT)
        {
            // The frame's class is replaced before the model update, so getStgyClass returns the
            // rebuilt class from then on.
            stgy = edited;
            moniTool.getMoniStatic().getTool().getClassModel().updateItem(edited);
        }
    }

    /**
     * Does nothing for an empty buffer; otherwise brings the frame to the front and shows the
     * rollback text with its details, so the warning is not hidden behind other windows.
     */
    public void showRollbackWarning(StringBuffer rollbackMessages) 
    {
        if (rollbackMessages.length() > 0)
        {
            toFront();
            JOptionPane.showMessageDialog(
                this,
                new StringBuffer()
                    .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "CLASS_EDIT_ROLLBACK"))
                    .append('.')
                    .append('\n')
                    .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "DETAILS"))
                    .append(':')
                    .append('\n')
                    .append(rollbackMessages.toString())
                .toString(),
                ToolInstance.getI18NString(moniTool.getToolIdentifier(), "WARNING"),
                JOptionPane.WARNING_MESSAGE
            );
        }
    }

    /**
     * Called from onDestroy just before dispose.
     */
    private void clearPanels() {
        // ensure lists are cleared to remove references to all contained elements
        paramsUI   .clear();
        eventsUI   .clear();
        varsUI     .clear();
        relationsUI.clear();
        srcUI      .clear();
    }

    // Getter part

    public int getMode() {
        return mode;
    }

    public StgyClass getStgyClass() {
        return this.stgy;
    }

    public ScriptEditPanel getSrcUI() {
        return this.srcUI;
    }

    public RelationsPanel getRelationsUI() {
        return relationsUI;
    }

    public RuleTablePanel getEventsUI() {
        return eventsUI;
    }

    /**
     * Starts loading after construction: subscribes the frame to class model changes, which
     * onDestroy undoes, and stores the reference class for new mode. A null reference class gives
     * a new class that is not externally loadable.
     */
    public void initWithRefClass(StgyClass refClass) 
    {
        moniTool.getMoniStatic().getTool().getClassModel().addListDataListener(this);
        refClassForNew = refClass;
        // While editingMeta is null, ClassDataLoader is started with this frame instead of loading
        // the class data directly.
        if ( editingMeta == null ) {
            // load data for compilation first
            new ClassDataLoader( moniTool, this ).start();
        }
        else {
            loadClassData();
        }
    }

    /**
     * Read-only and edit modes open the shown class by name through ClassEditOpener; new mode
     * either starts empty or copies from the reference class and opens that class's data under the
     * new class's key. In every branch the checkbox ends up matching the class flag.
     */
    public void loadClassData() 
    {
        if (mode == MODE_READONLY || mode == MODE_EDIT) 
        {
            new ClassEditOpener(moniTool, stgy.getName(), this, StgyEditor.buildClassKey(stgy, mode), true).start();
        }
        else 
        if (mode == MODE_NEW ) 
        {
            if (refClassForNew == null) {
                // no reference class: not externally loadable
                stgy.setExtLoadable(false);
            }
            else {
                stgy.setExtLoadable(refClassForNew.isExtLoadable());

                // copy params and columns of the reference class
                StgyParam[] params = new StgyParam[refClassForNew.getParams().length];
                System.arraycopy(refClassForNew.getParams(), 0, params, 0, params.length);
                stgy.setParams(params);
                paramsUI.setParams(params);

                ItemColumn[] columns = new ItemColumn[refClassForNew.getStates().length];
                System.arraycopy(refClassForNew.getStates(), 0, columns, 0, columns.length);
                stgy.setStates(columns);
                varsUI.setVariables(columns);

                // The opener reads the reference class by its name but is given the new class's
                // key.
                new ClassEditOpener(moniTool, refClassForNew.getName(), this, StgyEditor.buildClassKey(stgy, mode), true).start();
                // Cleared so a later call does not copy the reference class again.
                refClassForNew = null;
            }
        }
        chkExtLoadable.setSelected(stgy.isExtLoadable());
    }
    
    private boolean canDiscard()
    {
        return true;
    }

    /**
     * Edit and new modes ask for confirmation first, and cancel or closing the dialog keeps the
     * frame open; canDiscard returns true, so in those modes the question is always asked.
     */
    public void destroy() {
        if ((mode == MODE_EDIT || mode == MODE_NEW) && canDiscard() ) {
            int opt = JOptionPane.showConfirmDialog(
                this,
                ToolInstance.getI18NString(moniTool.getToolIdentifier(), "CLOSEWILLBELOST"),
                ToolInstance.getI18NString(moniTool.getToolIdentifier(), "WARNING"),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null
            );

            if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
            {
                return;
            }
        }

        // If in read-only mode, simply close the window
        if (mode == MODE_READONLY)
        {
            // Read-only frames are hidden, unregistered under their key and disposed at once.
            setVisible(false);

            moniTool.getMoniStatic().getTool()
                .removeClassDetailFrame(StgyEditor.buildClassKey(stgy, mode));
            onDestroy();
        }
        else 
        if (mode == MODE_EDIT || mode == MODE_NEW)
        {
            // Edit and new frames hand closing to ClassCloser, which receives the class and this
            // frame.
            new ClassCloser(moniTool, stgy, this).start();
        }
    }

    /**
     * Last step of closing: unsubscribes from the class model first, so no list event reaches
     * panels that clearPanels is about to empty, then releases the window.
     */
    public void onDestroy() 
    {
        moniTool.getMoniStatic().getTool().getClassModel().removeListDataListener(this);
        
        clearPanels();
        dispose();
    }

    @Override
    public void intervalAdded(final ListDataEvent e) {
    }

    /**
     * Only read-only frames react, and only to ItemChangeEvent removals whose old class has the
     * shown name; classes are matched by name, not identity.
     */
    @Override
    public void intervalRemoved(final ListDataEvent e) 
    {
        if (mode != MODE_READONLY) return;
        if (!(e instanceof ItemChangeEvent)) return;
        if (!((ItemChangeEvent) e).getOldStgyClass().getName().equals(stgy.getName())) return;

        // The shown class was removed, show a message
        JOptionPane.showMessageDialog(
            this,
            ToolInstance.getI18NString(moniTool.getToolIdentifier(), "CLASS_EXT_REMOVED"),
            ToolInstance.getI18NString(moniTool.getToolIdentifier(), "INFORMATION"),
            JOptionPane.INFORMATION_MESSAGE
        );
    }

    @Override
    public void contentsChanged(final ListDataEvent e) 
    {
        // A negative first index carries no element to compare, so the event is ignored.
        if (e.getIndex0() < 0) return;
        // The element at the first index is cast to StgyClass and matched by name; only
        // ItemChangeEvent also refreshes title, checkbox and the read-only notice, while other
        // events update just the icon.
        if (!((StgyClass) moniTool.getMoniStatic().getTool().getClassModel().getElementAt(e.getIndex0())).getName().equals(stgy.getName()) ) return;

        // Refresh title and flags on an item change event
        refresh(e instanceof ItemChangeEvent);
    }

    // Refresh the state of the editor
    private void refresh(boolean updateUI) 
    {
        // Always refresh the image when not in creation mode ...
        if (mode != MODE_NEW) 
        {
            // New mode skips this and keeps the new-class icon; otherwise the frame image is set
            // only when the icon is null or its Image object differs by reference.
            ImageIcon icon = stgy.getIcon(moniTool.getToolIdentifier());
            if (icon == null || getIconImage() != icon.getImage()) setIconImage(icon == null ? null : icon.getImage());
        }

        if (updateUI) 
        {
            setTitle(buildTitle());
            chkExtLoadable.setSelected(stgy.isExtLoadable());

            // In read-only mode tell the user the class was changed
            if (mode == MODE_READONLY) 
            {
                JOptionPane.showMessageDialog(this, ToolInstance.getI18NString(moniTool.getToolIdentifier(), "CLASS_EXT_CHANGED"),
                        ToolInstance.getI18NString(moniTool.getToolIdentifier(), "INFORMATION"),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * The text is shown as given; callers pass progress text, or an empty string to clear it.
     */
    public final void setStatusBarText(String fullpath) {    statusBar.setText(fullpath); }

    // Start from ClassValidator
    @Override
    public boolean isUniqueForParam    (String name) {return !varsUI.hasVariable(name) && !relationsUI.hasRelation(name);}
    
    /**
     * Each uniqueness check asks the other two panels, so a name can belong to only one of params,
     * variables and relations.
     */
    @Override
    public boolean isUniqueForVariable (String name) {return !paramsUI.hasParam(name) && !relationsUI.hasRelation(name);}

    @Override
    public boolean isUniqueForRelation (String name) {return !paramsUI.hasParam(name) && !varsUI.hasVariable(name);}

    /**
     * Every action is checked even after a failure because of &=; messages go to the caller's
     * buffer when one is given, or to a dialog when it is null.
     */
    @Override
    public boolean validateSources(List actions, boolean output, StringBuffer messages, String contextInfo) 
    {
        StringBuffer tempBuf = new StringBuffer();
        boolean result = true;
        
        for (int i = 0; i < actions.size(); i++)
        {
            result &= srcUI.ensureActionDefined((StgyAction) actions.get(i), output, tempBuf, contextInfo);
        }
        
        if (tempBuf.length() > 0) {
            if (messages != null) {
                messages.append(tempBuf);
            }
            else {
                JOptionPane.showMessageDialog(
                    this,
                    tempBuf,
                    ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFCHK"),
                    JOptionPane.INFORMATION_MESSAGE
                );
            }
        }
        
        return result;
    }

    /**
     * These lookups delegate to the owning panel so that other panels can resolve names through
     * this validator.
     */
    @Override
    public boolean isParam(String name) {
        return paramsUI.hasParam(name);
    }
    
    @Override
    public boolean isVariable(String name) {
        return varsUI.hasVariable(name);
    }

    @Override
    public boolean isRelation(String name) {
        return relationsUI.hasRelation(name);
    }

    @Override
    public List getParamsOfType(TypeDefinition conversionType) {
        return paramsUI.getParamsOfType(conversionType);
    }

    @Override
    public List getVariablesOfType(TypeDefinition conversionType) {
        return varsUI.getVariablesOfType(conversionType);
    }

    @Override
    public List getRelations() {
        return relationsUI.getRelations();
    }

    /**
     * Returns true when references were found and reported, the reverse of checkMandatoryChanges
     * and checkChangedParams. An existing value renames with false as the flag; otherwise a
     * non-null new name renames with true, a null new name renames only when existingValue is
     * non-null (events then get false as last flag), and with both null nothing runs.
     */
    @Override
    public boolean checkParamReferences(String oldIdentifier, String newIdentifier, TypeDefinition valueType, TypeDefinition existingValue, boolean isExistingValue) {
        StringBuffer tempBuf = new StringBuffer();
        if (isExistingValue) {
            relationsUI.renameParamRefs(oldIdentifier, newIdentifier, valueType, false, tempBuf);
            eventsUI .renameEvent      (oldIdentifier, newIdentifier, valueType, false, tempBuf, true);
        }
        else {
            if (newIdentifier != null) {
                relationsUI.renameParamRefs(oldIdentifier, newIdentifier, valueType, true, tempBuf);
                eventsUI .renameEvent      (oldIdentifier, newIdentifier, valueType, true, tempBuf, true);
            }
            else if (existingValue != null) {
                relationsUI.renameParamRefs(oldIdentifier, newIdentifier, valueType, false, tempBuf);
                eventsUI .renameEvent      (oldIdentifier, newIdentifier, valueType, false, tempBuf, false);
            }
        }

        // The dialog names the old identifier and, when existingValue is set, also the name of
        // valueType.
        if (tempBuf.length() > 0) {
            JOptionPane.showMessageDialog(
                this,
                new StringBuffer()
                    .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFPARAMFOUND"))
                    .append(" ")
                    .append('\'').append(oldIdentifier).append('\'')
                    .append(existingValue != null ? " as variable of type '" + valueType.getName() + '\''  : "")
                    .append(':')
                    .append('\n')
                    .append(tempBuf.toString())
                .toString(),
                ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFCHK"),
                JOptionPane.INFORMATION_MESSAGE
            );
        }
        return tempBuf.length() > 0;
    }

    /**
     * Same branching as checkParamReferences, applied to variable references; returns true when
     * any were found.
     */
    @Override
    public boolean checkVariableReferences(String oldIdentifier, String newIdentifier, TypeDefinition valueType, TypeDefinition existingValue, boolean isExistingValue) {
        StringBuffer tempBuf = new StringBuffer();
        if (isExistingValue) {
            relationsUI.renameVarRefs(oldIdentifier, newIdentifier, valueType, false, tempBuf);
            eventsUI.renameVariable(oldIdentifier, newIdentifier, valueType, false, tempBuf, true);
        }
        else {
            if (newIdentifier != null) {
                relationsUI.renameVarRefs(oldIdentifier, newIdentifier, valueType, true, tempBuf);
                eventsUI.renameVariable(oldIdentifier, newIdentifier, valueType, true, tempBuf, true);
            }
            else if (existingValue != null) {
                relationsUI.renameVarRefs(oldIdentifier, newIdentifier, valueType, false, tempBuf);
                eventsUI.renameVariable(oldIdentifier, newIdentifier, valueType, false, tempBuf, false);
            }
        }

        if (tempBuf.length() > 0) {
            JOptionPane.showMessageDialog(
                this,
                new StringBuffer()
                    .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFVARFOUND"))
                    .append(" ")
                    .append('\'').append(oldIdentifier).append('\'')
                    .append(':')
                    .append('\n')
                    .append(tempBuf.toString())
                .toString(),
                ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFCHK"),
                JOptionPane.INFORMATION_MESSAGE
            );
        }
        return tempBuf.length() > 0;
    }

    /**
     * Only the events panel is asked about relation references; the flag is false for an existing
     * value and true otherwise.
     */
    @Override
    public boolean checkRelationReferences(String oldIdentifier, String newIdentifier, boolean isExistingValue) {
        StringBuffer tempBuf = new StringBuffer();
        if (isExistingValue) {    
            eventsUI.renameRelation(oldIdentifier, newIdentifier, false, tempBuf);
        }
        else {
            eventsUI.renameRelation(oldIdentifier, newIdentifier, true, tempBuf);
        }

        if (tempBuf.length() > 0) { 
            JOptionPane.showMessageDialog(
                this,
                new StringBuffer()
                    .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFRELATIONFOUND"))
                    .append(" ")
                    .append('\'').append(oldIdentifier).append('\'')
                    .append(':')
                    .append('\n')
                    .append(tempBuf.toString())
                .toString(),
                ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFCHK"),
                JOptionPane.INFORMATION_MESSAGE
            );
        }
        return tempBuf.length() > 0;
    }

    /**
     * Collects checkMandatory output for each named param and reports it into messages or a dialog
     * like validateSources; returns true only when nothing was reported.
     */
    @Override
    public boolean checkMandatoryChanges(List params, StringBuffer messages) {
        StringBuffer tempBuf = new StringBuffer();
        for (int i = 0; i < params.size(); i++) {
            paramsUI.checkMandatory((String)params.get(i), tempBuf);
        }

        if (tempBuf.length() > 0) {
            String msg = new StringBuffer()
                    .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "MANDCHGBLEUPDATED"))
                    .append(':')
                    .append('\n')
                    .append(tempBuf.toString())
                .toString();

            if (messages != null) {
                messages.append(msg);
            }
            else {
                JOptionPane.showMessageDialog(this, msg, ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFCHK"), JOptionPane.INFORMATION_MESSAGE);
            }
        }

        return tempBuf.length() == 0;
    }

    /**
     * Accepts only ASCII letters, digits and underscores with no digit first: '_x1' and 'a2' pass,
     * while '2a', 'a-b', an accented letter, an empty string and null fail.
     */
    @Override
    public boolean isValidIdentifier (String str) 
    {
        if ( str == null || str.length() == 0 ) return false;
        
        // Il primo carattere deve essere una lettera o '_', i seguenti lettere, cifre o '_'
        char ch = str.charAt(0);
        if ("_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(ch) == -1) {
            return false;
        }
        // The loop re-checks index 0, already passed above, and allows digits at every position.
        for (int i = 0; i < str.length(); i++) 
        {
            ch = str.charAt(i);
            if ("_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(ch) == -1
            &&  "0123456789".indexOf(ch) == -1) return false;
        }
        return true;
    }

    /**
     * Same pattern as checkMandatoryChanges, using checkChanged for each name and the
     * CHGBLEUPDATED heading; returns true only when nothing was reported.
     */
    @Override
    public boolean checkChangedParams(List names, StringBuffer messages)
    {
        StringBuffer tempBuf = new StringBuffer();
        for (int i = 0; i < names.size(); i++)
        {
            paramsUI.checkChanged( (String)names.get(i), tempBuf );
        }
        if (tempBuf.length() > 0) {
            String msg = new StringBuffer()
                    .append(ToolInstance.getI18NString(moniTool.getToolIdentifier(), "CHGBLEUPDATED"))
                    .append(':')
                    .append('\n')
                    .append(tempBuf.toString())
                .toString();
            if (messages != null) {
                messages.append(msg);
            }
            else {
                JOptionPane.showMessageDialog(
                    this,
                    msg,
                    ToolInstance.getI18NString(moniTool.getToolIdentifier(), "REFCHK"),
                    JOptionPane.INFORMATION_MESSAGE
                );
            }
        }
        return tempBuf.length() == 0;
    }
    // End from ClassValidator

    private boolean validateAll(StringBuffer refreshMsg) 
    {
        // Panels are validated in the order params, variables, relations, events, each updating
        // the status text first; &= keeps going after a failure so all messages gather in
        // refreshMsg.
        boolean result = true;
        setStatusBarText("Validating " + ToolInstance.getI18NString(moniTool.getToolIdentifier(), "PARAMS") + "...");
        result &= paramsUI.validate(refreshMsg);

        setStatusBarText("Validating " + ToolInstance.getI18NString(moniTool.getToolIdentifier(), "VARIABLES") + "...");
        result &= varsUI.validate(refreshMsg);

        setStatusBarText("Validating " + ToolInstance.getI18NString(moniTool.getToolIdentifier(), "RELATIONS") + "...");
        result &= relationsUI.validate(refreshMsg);

        setStatusBarText("Validating " + ToolInstance.getI18NString(moniTool.getToolIdentifier(), "EVENTS") + "...");
        result &= eventsUI.checkAll(refreshMsg);
        return result;
    }

    private boolean checkDependencies(StringBuffer refreshMsg) 
    {
        setStatusBarText("Checking dependencies...");
        // Both checks run whatever the other returns, relations first, and both append to
        // refreshMsg.
        boolean check = true;
        check &= relationsUI.checkDependencies(refreshMsg);
        check &= eventsUI.checkParams(refreshMsg);
        return check;
    }

    /**
     * A name change has no effect here; the title is not rebuilt.
     */
    public void onNameChanged(String newName) { }

    public void showStatus(TrspEvent notify) 
    {
        // Shows the event's description in the status bar, replacing any previous text.
        setStatusBarText( notify.getDescription() );
    }
}
