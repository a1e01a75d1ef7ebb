/*
 * Jext editor frame that routes source-area painter events to a BridgeEventHandler and links
 * text-area lines to functions held by a StgyEditor. The constructor installs the handler on the
 * painter of each tab present at construction. setStgyEditor must be called before the drop and
 * click methods, which all read stgyEditor. Drops and line clicks resolve a line to a Function
 * through the handler. The editor then detaches that function from its source buffer when the
 * handler reports a name match or a changed line.
 */
package lorlarex.jext;

import edit.StgyEditor;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import org.gjt.sp.jedit.textarea.JEditTextArea;
import org.jext.JextFrame;
import org.jext.JextTextArea;

import unnamed.Function;
import unnamed.InputVariable;
import unnamed.PaletteItem;
import unnamed.RelationModel;
import unnamed.ParticipantModel;
import unnamed.FunctionDef;

/**
 * LorlaRexFrame extends JextFrame class
 */
public class LorlaRexFrame extends JextFrame {

    /**
     * One handler per frame, shared by every tab painter.
     */
    private BridgeEventHandler bridgeEventHandler = new BridgeEventHandler(this);
    private StgyEditor stgyEditor;
    /**
     * Static cache, so all frames share one keyword list; it stays null until a load succeeds.
     */
    private static ArrayList constsList;
    
    public LorlaRexFrame () {
        super();
        // Each tab component is cast to JEditTextArea, so a tab of any other type throws
        // ClassCastException here.
        for (int i = 0; i < this.getTabbedPane().getTabCount(); i++) {
            ((JEditTextArea)this.getTabbedPane().getComponentAt(i)).getPainter().setSrcEventHandler(bridgeEventHandler);
        }
    }

    public ArrayList getKeywords() {
       // Only the first successful call reads the resource; later calls return the cached list.
       if (constsList == null) {

          Properties tmpProps = new Properties();
          InputStream in = null;

          try {
             in = getClass().getClassLoader().getResourceAsStream("lorlarex/extkeywords.properties");
             // A missing resource gives a null stream, and load then throws, which lands in the
             // catch below.
             tmpProps.load(in);
          } catch (Exception e1) {
             System.out.println("Unable to create Resource As Stream 'lorlarex/extkeywords.properties'");
             e1.printStackTrace();
             // The failure is not cached, so the next call tries the load again.
             return new ArrayList(0);
          } finally {
             if (in != null) {
                try {
                   in.close();
                } catch (IOException e2) {
                }
             }
          }

          // Sized to the property count, since at most one entry is added per key.
          constsList = new ArrayList(tmpProps.size());

          Enumeration enm1 = tmpProps.keys();
          while (enm1.hasMoreElements()) {
             String key = (String) enm1.nextElement();
             // Only keys are kept and values are ignored; empty keys are skipped and the rest are
             // trimmed.
             if (key != null && key.length() != 0) {
               constsList.add(key.trim());
             }
          }

          tmpProps.clear();
          tmpProps = null;
          enm1 = null;

          // Natural String order, so keys "while", "if", "do" come back as "do", "if", "while".
          Collections.sort(constsList);
       }

      // The cached list itself is returned, so every caller shares it and a change by one is seen
      // by all.
      return constsList;
    }

    public StgyEditor getStgyEditor() {
        return stgyEditor;
    }

    public BridgeEventHandler getBridgeEventHandler() {
        return bridgeEventHandler;
    }

    /**
     * @param stgyEditor The stgyEditor to set.
     */
    public void setStgyEditor(StgyEditor stgyEditor) {
        this.stgyEditor = stgyEditor;
    }

    /**
     * Needs setStgyEditor to have been called; unlike getAllItems it has no null check.
     */
    public List getEditorList() {
        return stgyEditor.getFunctionElements();
    }

    /**
     * Returns null rather than an empty list when no editor is set. The result holds elements,
     * type usages, flagged elements and then keywords, with duplicates kept.
     */
    public List getAllItems() {
        if (stgyEditor == null) {
            return null;
        }
        List allList = new LinkedList();
        allList.addAll(stgyEditor.getElementsOfType((TypeDefinition) null));
        allList.addAll(stgyEditor.getTypeUsages((TypeDefinition) null));
        allList.addAll(stgyEditor.getElementsByFlag(true));
        allList.addAll(getKeywords());
        return allList;
    }

    @Override
    protected boolean dropCheckerParam(JextTextArea textArea, Point2D.Double p1, Integer p2) {
        // The dropped id is tried as an InputVariable, then a ParticipantModel, then a
        // RelationModel, and the first hit wins.
        PaletteItem pi = stgyEditor.findElement(InputVariable.class, p2);
        if (pi == null) {
            pi = stgyEditor.findElement(ParticipantModel.class, p2);
        }
        if (pi == null) {
            pi = stgyEditor.findElement(RelationModel.class, p2);
        }
        // The drop point's y pixel is turned into a text line before the function lookup.
        return dropItemAtLine(textArea.yToLine((int) p1.getY()), pi.getName());
    }

    public boolean dropItemAtLine(final int line, final String name) {
        Function fn = bridgeEventHandler.findFunctionAt(line, getEditorList());
        if (fn == null) {
            return false;
        }
        FunctionDef fd = fn.getFunctionDef();
        // Returns true once a function covers the line, even when the name does not match and
        // nothing is detached.
        if (bridgeEventHandler.matchesFunction(fd, name)) {
            stgyEditor.detachFunction(fn, fd.getSourceBuffer());
        }
        return true;
    }

    public boolean handleLineClick(final int line) {
        Function fn = bridgeEventHandler.findFunctionAt(line, getEditorList());
        if (fn == null) {
            return false;
        }
        // Same contract as dropItemAtLine, but detaching depends on the handler reporting the line
        // as changed.
        if (bridgeEventHandler.isLineChanged(line)) {
            stgyEditor.detachFunction(fn, fn.getFunctionDef().getSourceBuffer());
        }
        return true;
    }

    public boolean handleItemDrop(Function function, String name) {
        // indexOfMatch gives -1 when the name is not found in the function's definition.
        int line = bridgeEventHandler.indexOfMatch(function.getFunctionDef(), name);
        if (line == -1) {
            return false;
        }
        if (bridgeEventHandler.isLineChanged(line)) {
            stgyEditor.detachFunction(function, function.getFunctionDef().getSourceBuffer());
        }
        return true;
    }

}
