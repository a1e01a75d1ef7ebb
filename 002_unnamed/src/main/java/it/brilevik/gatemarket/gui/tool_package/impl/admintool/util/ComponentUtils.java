/*
 * Static Swing helpers: tokenize splits a string into a list, and enableUndoRedo adds undo and
 * redo to a text field or an editable combo box. enableUndoRedo resolves the component twice: once
 * to its text Document, and once to the text component whose action and input maps get the
 * bindings. Both lookups accept the same two types, so any other component makes both null and the
 * call does nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoRedoSupport;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

/**
 * Description:
 * A static class that provides a set of utilities for dealing with swing components.
 */
public class ComponentUtils {

  /**
   * Splits the text into tokens at the separator; a null text yields an empty list.
   */
  public static List tokenize(String text, char separator) {
    List result = new Vector();
    if (text != null) {
      // StringTokenizer treats the separator as a delimiter and skips empty tokens. For example,
      // "a,,b" with ',' gives [a, b], and a text of only separators gives an empty list.
      StringTokenizer tokenizer = new StringTokenizer(text, separator + "");
      while (tokenizer.hasMoreTokens()) {
        String token = tokenizer.nextToken();
        result.add(token);
      }
    }
    return result;
  }

  /**
   * For a combo box, the Document is taken from its editor component, which is cast to JTextField.
   */
  private static  Document getDocument(JComponent component){
            Document doc = null;
            if (component instanceof JComboBox) {
                    doc = ((JTextField)((JComboBox)component).getEditor().getEditorComponent()).getDocument();
            } else if (component instanceof JTextField){
                    doc = (( JTextField )component).getDocument();
            }
            return doc;
    }

  private static JComponent getTextField(JComponent component){
      JComponent comp = null;
      if (component instanceof JComboBox) {
              comp = (JTextField)((JComboBox)component).getEditor().getEditorComponent();
      } else if (component instanceof JTextField){
              comp = component;
      }
      return comp;
  }

  public static void enableUndoRedo(JComponent comp){

          Document doc = getDocument(comp);
          JComponent tf = getTextField(comp);

          if (doc == null || tf == null)
                  return;

          // One UndoRedoSupport both records the document's edits and supplies the Undo and Redo
          // actions, so the actions replay exactly the edits it has heard.
          UndoRedoSupport undoRedoSupport = new UndoRedoSupport();
          doc.addUndoableEditListener(undoRedoSupport);
          tf.getActionMap().put("Undo",
                                undoRedoSupport.getUndoAction());
          tf.getActionMap().put("Redo",
                                undoRedoSupport.getRedoAction());
          // These bindings go into the component's default input map, which applies while the
          // component has focus.
          tf.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");
          tf.getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");
  }

}
