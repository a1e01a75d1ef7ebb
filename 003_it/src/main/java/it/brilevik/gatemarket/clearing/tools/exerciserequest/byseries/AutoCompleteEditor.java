/*
 * Combo box editor that completes typed text against the combo's sorted item list. Key releases in
 * the text field call autoComplete, which binary-searches the model's items with PrefixComparator,
 * steps back to the first item that shares the typed prefix, and selects it. Before selecting, it
 * sets ignoreSetItem so that the combo's echo into setItem does not overwrite the typing. Escape,
 * or a popup closed outside its list, restores the combo's selected item through rollback, and
 * Enter only hides the popup. oldValue keeps the last value put in, so getItem can turn edited
 * text back into that value's type.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import unnamed.ComboBoxListModel;

class AutoCompleteEditor implements FocusListener,ComboBoxEditor {

    protected JTextField editor;
    /**
     * Last non-null value set through setItem or accepted by the popup listener; getItem uses its
     * class to convert edited text.
     */
    Object oldValue;
    JComboBox comboBox;
    private ComboBoxListModel itemModel;
    final ExerciseRequestPanel panel;


    private Comparator prefixComparator;

    /**
     * Result of the last binary search, which can be negative (a miss encoded as -(insertion
     * point)-1); findMatchIndex decodes it.
     */
    private int lastIndex;
    /**
     * Set just before autoComplete changes the selection, so the next setItem call, expected from
     * the combo reacting to it, is skipped and then cleared.
     */
    boolean ignoreSetItem ;

    /**
     * The combo's model must be a ComboBoxListModel, or the cast below throws ClassCastException.
     */
    public AutoCompleteEditor(ExerciseRequestPanel dialogPanel, JComboBox comboBox)
    {
        panel=dialogPanel;
        lastIndex    =0;
        ignoreSetItem=false;
        this.comboBox=comboBox;
        prefixComparator=new PrefixComparator(this);
        itemModel=(ComboBoxListModel)comboBox.getModel();
        editor=new JTextField("",9);
        editor.addKeyListener(new EditorKeyListener(this));
        // Enter only hides the popup; PopupRollbackListener then settles the editor text.
        editor.addActionListener(new EditorEnterListener(this, panel));
        comboBox.addPopupMenuListener(new PopupRollbackListener(this,panel));


    }

    public void rollback()
    {
        String oldItem=(String)comboBox.getSelectedItem();
        editor.setText(oldItem);
    }
   public Object getOldValue()
   {
       return oldValue;
   }

     // Returns the first index whose item starts with the prefix, or the last index when out of range.
     protected int findMatchIndex(int index, String searchedPrefix) {
        // A binarySearch miss is decoded back to its insertion point, e.g. -3 * -1 - 1 = 2.
        if(index <0)
            index= index*-1 -1;

        if (itemModel.getSize()>index)
         {
            String s= (String)itemModel.getElementAt(index);
            // Only a matching item starts the walk back over earlier matches. For items A, AB,
            // ABC, B, prefix "ab" and start 2, j moves to 1 (AB matches), stops at 0 (A does not),
            // and j++ returns 1. A non-matching item returns the decoded index unchanged.
            if (s.toUpperCase().startsWith(searchedPrefix.toUpperCase()))
             {
                   int goOn=0,j=index-1;
                   while(goOn==0&&j >=0)
                   {
                      s= (String)(itemModel.getElementAt(j));
                      if(s.toUpperCase().startsWith(searchedPrefix.toUpperCase()))
                      j--;
                      else
                       goOn=1;
                  }

                  j++;
                 if(j>=itemModel.getSize())
                     j--;
                 index=j;


             }
     } else index=itemModel.getSize()-1;
   return index;
  }


    public int getSelectedIndex() {
        // Recomputed from the current text and the stored search result rather than read from the
        // combo.
        String searchedPrefix=editor.getText();
        int index       =   findMatchIndex(lastIndex, searchedPrefix);
        return index;
    }
    public Component getEditorComponent() {
        return editor;
    }

    public void setItem(Object anObject) {

        // Swallows exactly one call after autoComplete selects an index, then rearms.
        if (ignoreSetItem) {
            ignoreSetItem=false;
            return;
        }
        if (anObject!=null) {
             editor.setText(anObject.toString());
             oldValue=anObject;
        } else {
            editor.setText("");
        }
    }


    public Object getItem() {
        Object newValue = editor.getText();

        if (oldValue != null && !(oldValue instanceof String)) {
            // The original value is not a string.
            // Convert the string value to the object of the same class.
            if (newValue.equals(oldValue.toString())) {
                return oldValue;
            } else {
                // Must take the value from the editor.

                Class cls = oldValue.getClass();
                try {
                    // valueOf(String) is looked up on oldValue's class and invoked; if lookup or
                    // invocation fails, the exception is dropped and the raw text is returned.
                    Method method = cls.getMethod("valueOf", new Class[]{String.class});
                    newValue = method.invoke(oldValue, new Object[]{editor.getText()});
                } catch (Exception ex) {

                }
            }
        }
        return newValue;
    }


    public void selectAll() {

        editor.selectAll();
        // Also moves keyboard focus to the text field.
        editor.requestFocus();
    }

    public void focusGained(FocusEvent e) {    }

    public void focusLost(FocusEvent e) {      }
    public void addActionListener(ActionListener l) {
        editor.addActionListener(l);
    }
    public void removeActionListener(ActionListener l) {
        editor.removeActionListener(l);
    }



    final void autoComplete(char c)
       {

           if (c == KeyEvent.VK_ENTER)
           {
               return;
           } else
           if (editor.getText().equals(comboBox.getSelectedItem()))
           {
               return;
           }

           // Opens the popup, so the completion being selected is visible while typing.
           if(!comboBox.isPopupVisible()&&c!=KeyEvent.VK_ENTER)
               comboBox.showPopup();


       // Empty text starts from the top. Otherwise the items must already be sorted
       // case-insensitively for the binary search, which treats any item starting with the text as
       // equal, to land inside the run of matches.
       if ( (editor.getText().equals("")))
            lastIndex=0;
        else
            lastIndex=Collections.binarySearch(itemModel.getItems(),editor.getText(),prefixComparator );

      int index=findMatchIndex(lastIndex, editor.getText());

          if(c==KeyEvent.VK_ENTER)
          {
              try{

                  editor.setText((String)comboBox.getSelectedItem());

              }catch(Exception exx){;}
              return;
          }



           // Must precede setSelectedIndex so the combo's resulting setItem call is skipped.
           ignoreSetItem=true;
           comboBox.setSelectedIndex(index);
    }
   public JTextField getEditor() {
       return editor;
    }




}
