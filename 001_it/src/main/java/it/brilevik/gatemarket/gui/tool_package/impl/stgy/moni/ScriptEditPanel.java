package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.LineNumberRowHeader;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyAction;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit.FindDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit.GoToLineDialog;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.undo.UndoManager;

/**
 * A text area with a scrollbar and line numbers, to show or edit
 * the script linked to a strategy.
 * It does not provide syntax highlight.
 * Editing is allowed only if mode is 1 or 2.
 */
public class ScriptEditPanel extends JPanel implements ClipboardOwner {

  private ToolIdentifier unit = null;
  private Window parentForWarns = null;
  JScrollPane scroll;
  JTextArea srcArea;

  private int mode;
  UndoManager um;
  private UndoableEditListener ueListener;

  private JMenuItem menuItemUndo;
  private JMenuItem menuItemRedo;

  /**
   * Constructor.
   * Edit is allowed only if mode is 1 or 2.
   */
  public ScriptEditPanel(int mode, ToolIdentifier unit, Window parentForWarns) {
    super(new BorderLayout(0,0));
    this.mode = mode;
    this.parentForWarns = parentForWarns;
    this.unit = unit;

    // Text area
    //
    srcArea = new JTextArea();
    // Only modes 1 and 2 give an editable area; every later step that depends on editing reads
    // srcArea.isEditable() rather than the mode.
    srcArea.setEditable(mode == 1||mode == 2);
    srcArea.setFont(new Font ("Courier New", Font.PLAIN, 12));
    srcArea.setLineWrap(false);
    srcArea.setMargin(new Insets (0,5,0,0));
    srcArea.setTabSize(2);
    
    if(srcArea.isEditable()) {
      // The undo manager exists only for editable text, so um stays null in read-only modes.
      um = new UndoManager();
      // At most 10 edits are kept; older ones are dropped as new edits arrive.
      um.setLimit(10);
      }

    // Scroller
    //
    scroll = new JScrollPane(srcArea);
    scroll.setRowHeaderView(new LineNumberRowHeader(srcArea));
    add(scroll, BorderLayout.CENTER);
    // ===================
    
    // Key Bindings
    //
    ActionMap am = srcArea.getActionMap();
    // Basic menus
    am.put("cut-to-clipboard", new DefaultEditorKit.CutAction());
    am.put("copy-to-clipboard", new DefaultEditorKit.CopyAction());
    am.put("paste-from-clipboard", new DefaultEditorKit.PasteAction());
    // Cut and paste are turned off in read-only modes, while copy always stays enabled.
    am.get("cut-to-clipboard").setEnabled(srcArea.isEditable());
    am.get("paste-from-clipboard").setEnabled(srcArea.isEditable());
    
    // Add FIND and GOTOLINE actions and bind them to Ctrl-F and Ctrl-G
    KeyStroke ksf = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
    srcArea.getInputMap().put(ksf, "find");
    Action action = new InvokeAction(this, ToolInstance.getI18NString (unit, "FIND"), true);
    srcArea.getActionMap().put("find", action);
    
    KeyStroke ksg = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK);
    srcArea.getInputMap().put(ksg, "gotoline");
    action = new RunOwnerAction(this, ToolInstance.getI18NString (unit, "GOTOLINE"), true);
    srcArea.getActionMap().put("gotoline", action);
    
    // Add CLEAR action, enabled only if the text is editable
    action = new ClearSourceAction(this, ToolInstance.getI18NString (unit, "CLEAR"), srcArea.isEditable());
    srcArea.getActionMap().put("clear", action);
    
    // Add UNDO and REDO actions and bind them to Ctrl-Z and Ctrl-Y
    KeyStroke ksz = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK);
    srcArea.getInputMap().put(ksz, "undo");
    // Undo and redo start disabled and are switched on by updateUndoRedoState once edits exist.
    action = new UndoAction(this, ToolInstance.getI18NString (unit, "UNDO"), false);
    srcArea.getActionMap().put("undo", action);
    
    KeyStroke ksy = KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK);
    srcArea.getInputMap().put(ksy, "redo");
    action = new RedoAction(this, ToolInstance.getI18NString (unit, "REDO"), false);
    srcArea.getActionMap().put("redo", action);
    
    // Popup menu
    //
    JPopupMenu popup = new JPopupMenu();
    
    JMenuItem menuItem = new JMenuItem(srcArea.getActionMap().get("cut-to-clipboard"));
    menuItem.setText(ToolInstance.getI18NString(unit, "CUT"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    popup.add(menuItem);
    
    menuItem = new JMenuItem(srcArea.getActionMap().get("copy-to-clipboard"));
    menuItem.setText(ToolInstance.getI18NString(unit, "COPY"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    popup.add(menuItem);
    
    menuItem =new JMenuItem(srcArea.getActionMap().get("paste-from-clipboard"));
    menuItem.setText(ToolInstance.getI18NString(unit, "PASTE"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
    popup.add(menuItem);
    
    popup.addSeparator();
    
    menuItem =new JMenuItem(srcArea.getActionMap().get("find"));
    menuItem.setAccelerator(ksf);
    popup.add(menuItem);
    
    menuItem =new JMenuItem(srcArea.getActionMap().get("gotoline"));
    menuItem.setAccelerator(ksg);
    popup.add(menuItem);
    
    popup.addSeparator();
    
    // "select-all" is the action the text component already provides, so only its label and
    // accelerator are set here.
    menuItem =new JMenuItem(srcArea.getActionMap().get("select-all"));
    menuItem.setText(ToolInstance.getI18NString(unit, "SELECTALL"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
    popup.add(menuItem);
    
    popup.add(srcArea.getActionMap().get("clear"));
    
    popup.addSeparator();

    menuItemUndo = new JMenuItem(srcArea.getActionMap().get("undo"));
    menuItemUndo.setAccelerator(ksz);
    popup.add(menuItemUndo);
    
    menuItemRedo = new JMenuItem(srcArea.getActionMap().get("redo"));
    menuItemRedo.setAccelerator(ksy);
    popup.add(menuItemRedo);

    srcArea.addMouseListener(new PopupListener(this, popup));
    
    // UNDO/REDO Listener
    if(srcArea.isEditable()) {
      // The listener is attached only when the area is editable, so in read-only modes ueListener
      // stays null.
      ueListener = new UndoableEditHandler(this);
      srcArea.getDocument().addUndoableEditListener(ueListener);
      }
  } 
  
  /**
   * Expects um to be non-null, so it may be called only on an editable panel.
   */
  final void updateUndoRedoState() {
    boolean canUndo = um.canUndo();
    boolean canRedo = um.canRedo();
    srcArea.getActionMap().get("undo").setEnabled(canUndo);
    srcArea.getActionMap().get("redo").setEnabled(canRedo);
    }

  // Appended text is not recorded as an undoable edit.
  public void append(String text) {
    // The listener is detached around the append so that appended text never enters the undo
    // history, and is attached again afterwards.
    if(ueListener != null) srcArea.getDocument().removeUndoableEditListener(ueListener);
    srcArea.append(text);
    if(ueListener != null) srcArea.getDocument().addUndoableEditListener(ueListener);
    }

  /**
   * Clear the text area, discard the undo history and release
   * the references held by this panel.
   */
  public void clear() {
    // After this call srcArea, scroll and um are null, so any later call to getText, append or
    // updateUndoRedoState would fail.
    srcArea.setText(null);
    
    if(um != null) um.discardAllEdits();
    srcArea = null;
    scroll = null;
    um = null;
    }

  public String getText() {
    return srcArea.getText();
    }
  
  // ================================================================
  // Check for action existence
  // 
  /**
   * Return true if the action is declared in the script; otherwise false,
   * and possibly inject a stub for the missing action.
   * 
   * @param action	The action to check.
   * @param autoInject	True if, after checking, we want to append to the source code
   * 						an automatic header for the action. If false,
   * 						just check the action.
   * @param message	The message to append to, in the event that action does not 
   * 				exist (= header not found).
   * @param context	Some description of the message purpose; only used when writing the
   * 				message itself.
   */
  public boolean ensureActionDefined(StgyAction action, boolean autoInject, StringBuffer message, String context) {
    // Try to see if msg 'actionName' exists
    // 1. locate pattern 'def'
    // functiondef     ::=  "def" funcname "(" [parameter_list] ")" ":" suite
    // parameter_list  ::=  (defparameter ",")*
    //                      (   "*" [parameter] ("," defparameter)*
    //                      ["," "**" parameter]
    //                      | "**" parameter
    //                      | defparameter [","] )
    // parameter       ::=  identifier [":" expression]
    // defparameter    ::=  parameter ["=" expression]
    // funcname        ::=  identifier

    boolean found = false;
    int idxh = -1;
    int idxe = 0;
    String before;
    String between;
    String after = "";

    String hdr = "def";
    String text = srcArea.getText();
    // Scans every "def" in order; idxe moves past each header looked at, so the loop always
    // advances.
    while ( (idxh = text.indexOf(hdr, idxe)) < text.length() && idxh != -1) {
      // 2. then, find the next character '(' after "def"
      int iopen = text.indexOf('(', idxh);
      // A "def" with no '(' after it ends the search, and no later header is examined.
      if(iopen == -1) {
        // Wrong header!
        break;
        }

      // 3. Between "def" and '(', remove all whitespaces
      before = text.substring(idxh + hdr.length(), iopen);
      // Blanks are removed so that "def  name (" matches the name exactly.
      before = before.replaceAll("\\s",""); // remove all blanks
      
      // 4. if name = 'actionName' then check its parameters
      if(action.getName().equals(before)) {
        // 5. then, find the next character ':' after "def"
        int iclose = text.indexOf(':', idxh);
        // The ':' is looked up from the "def" itself, so a ':' inside default values could end the
        // parameter list early.
        if(iclose == -1) {
          break;
          }

        // 6. Consider params; from text[open+1 to close-1] retrieve params
        between = text.substring(iopen, iclose);
        between = between.replaceAll("\\s",""); // remove all blanks
        // If string is correct, then
        // * the first character must be a '('
        // * the last  character must be a ')'
        if(between.charAt(0) == '(' && between.charAt(between.length()-1) == ')') {
          between = between.substring(1, between.length()-1);
          // The match needs both the same name and the same parameter count; a name with the wrong
          // count goes on to later headers.
          if(PropertyParser.split(between, ',').size() == action.getParameters().size()) {
            found = true;
            break;
            }
          }
        
        // The search restarts after this header's ':' and looks for another definition with the
        // same name.
        idxe = iclose + 1;
        }
      else {
        idxe = iopen + 1;
        }
      }

    if(!found) {
      String actionName = action.getName();
      //
      String [] fmt = {"\'" + actionName + "\'"};
      
      message.append(ToolInstance.getI18NString(unit, "ACTIONNOTEXISTS", fmt));

      if(autoInject) {
        // Makes sure exactly one blank line separates the old text from the stub: one '\n' is
        // added if the text ends with a single newline, two if it ends with none.
        if(text.length()> 0) {
          if(text.charAt(text.length()-1) == '\n') {
            if(text.length() > 1 && text.charAt(text.length()-2) != '\n') append(String.valueOf('\n'));
            }
          else {
            append(String.valueOf('\n') + '\n');
            }
          }

        // The stub declares one placeholder parameter per action parameter, so this same method
        // finds it on a later call.
        StringBuilder params = new StringBuilder();
        for(int i = 0; i < action.getParameters().size(); i++) {
          if(i > 0) params.append(", ");
          params.append("p").append(i + 1);
          }
        append("def" + " " + actionName + '(' + params + ')' + ':' + '\n' + '\t' +
               "return True" + '\n');
        
        // Scroll to the end later, once pending events have been processed.
        SwingUtilities.invokeLater(new ScrollToBottomTask3(this));
          
        message.append('.')
               .append(" ").append(ToolInstance.getI18NString(unit, "ACTIONDECLARED", fmt));
        }

      // The context, when given, is appended in parentheses, and the message always ends with a
      // newline.
      if(context != null) message.append(" ").append('(').append(context).append(')');
      message.append('\n');
      }

    // Do gc
    before = null;
    between = null;
    after = null;
    text = null;
    context = null;
    return found;
    }
  
  
  // ================================================================

  // Implement the ClipboardOwner: nothing to do when ownership is lost.
  @Override
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
  
  public void copyToClipboard(String text) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard = toolkit.getSystemClipboard();
    if(clipboard != null) {
      StringSelection strSel = new StringSelection(text);
      // This panel is registered as the clipboard owner, so it is told when ownership is lost.
      clipboard.setContents(strSel, this);
      }
    }

  private void paste(int insertPos) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard = toolkit.getSystemClipboard();
    if(clipboard != null) {
      // getContents returns null when the clipboard is empty, and this line does not check for it.
      Transferable contents = clipboard.getContents(null);
      if(contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        try {
          String text = (String )contents.getTransferData(DataFlavor.stringFlavor);
          srcArea.insert(text, insertPos);
          }
        catch (Exception e) {e.printStackTrace();}
        }
      }
    }
  
  // ================================================================
  // Find
  //
  final void showFindDialog() {
    // The cast fails unless parentForWarns is a Frame; the current selection, which may be null,
    // is passed to the dialog.
    FindDialog dialog = new FindDialog((Frame)parentForWarns, unit, srcArea, srcArea.getSelectedText());
    dialog.setVisible(true);
    }
  
  // ================================================================
  // GoTo-line
  //
  final void showGoToLineDialog() {
    GoToLineDialog dialog = new GoToLineDialog((Frame)parentForWarns, unit, srcArea);
    dialog.setVisible(true);
    }
  }
