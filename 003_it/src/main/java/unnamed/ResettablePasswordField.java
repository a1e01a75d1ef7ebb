package unnamed;

import java.util.concurrent.ThreadLocalRandom;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * An extended version of JPasswordField which can be reset to its initial
 * state.
 *
 */

public class ResettablePasswordField extends JPasswordField {

   /**
    * Echo char restored by setText, resetModification and the constructors' own setEchoChar calls;
    * the field keeps the last value passed to the public setEchoChar.
    */
   private char initalEchoChar;

   /**
    * Set only when the document becomes empty through a removal; fillRandomText and
    * resetModification clear it again.
    */
   boolean hasBeenModified = false;

   /**
    * Creates a new ResettablePasswordField.
    */
   public ResettablePasswordField() {
      super();
      // init runs before the echo char is cleared, so the captured initial echo char is the
      // look-and-feel default, not zero.
      init();
      // Goes through super so the stored initial echo char is kept; with no initial text the field
      // shows plain text until setText or resetModification restores masking.
      super.setEchoChar((char) 0);
   }

   /**
    * Constructor
    *
    * @param anInt the column number
    */
   public ResettablePasswordField(int anInt) {
      super(anInt);
      init();
      super.setEchoChar((char) 0);
   }

   /**
    * Constructor
    *
    * @param aString the initial text
    * @param anInt the column number
    */
   public ResettablePasswordField(String aString, int anInt) {
      super(aString, anInt);
      init();
   }

   /**
    * Constructor
    *
    * @param aString the initial text
    */
   public ResettablePasswordField(String aString) {
      super(aString);
      init();
   }

   /**
    * Sets the echo character (the character that is displayed instead of the
    * real text).
    *
    * @param aChar the echo character to be set
    */
   @Override
   public void setEchoChar(final char aChar) {
      super.setEchoChar(aChar);
      // Stored so that later restores by setText and resetModification use this char rather than
      // the default.
      this.initalEchoChar = aChar;
   }

   /**
    * Sets the specified text into this control. A non-empty text restores the
    * initial echo character.
    * @param aString the string to be set
    */
   @Override
   public void setText(final String aString) {
      super.setText(aString);
      // An empty or null text leaves the echo char as it is, which may still be zero after the
      // content was erased.
      if (aString != null && !aString.isEmpty()) {
         super.setEchoChar(initalEchoChar);
      }
   }

   /**
    * Sets the specified document for this control. All added document listeners
    * will be kept.
    *
    * @param document A document to install
    */
   @Override
   public void setDocument(final Document document) {
      // The cast assumes every installed document is an AbstractDocument; another Document type
      // throws ClassCastException here.
      final AbstractDocument oldDoc = (AbstractDocument) this.getDocument();
      if (oldDoc != null) {
         // Copying includes the modification listener added in init, so the modified flag keeps
         // working on the new document; the old document keeps its listeners too.
         final DocumentListener[] listeners = oldDoc.getDocumentListeners();
         for (final DocumentListener listener : listeners) {
            document.addDocumentListener(listener);
         }
      }

      super.setDocument(document);
   }

   /**
    * Resets the state of this control.
    */
   public void resetModification() {
      this.hasBeenModified = false;
      super.setEchoChar(this.initalEchoChar);
   }

   /**
    * Returns if the content of this control has been modified.
    * @return true if the content of this control has been modified,
    * false otherwise
    */
   public boolean isModified() {
      return this.hasBeenModified;
   }

   /**
    * Fills this control with a placeholder text of random length.
    */
   public void fillRandomText() {
      String str = "Ae37B8y9QLspOu0";
      // Length is uniformly 6 to 15 for the 15-character source string: nextInt(10) gives 0..9,
      // plus 6.
      int length = ThreadLocalRandom.current().nextInt((str.length() - 6) + 1) + 6;
      if (length < str.length()) {
         str = str.substring(0, length);
      }
      this.setText(str);
      // Cleared after setText because the removal of the previous text can fire removeUpdate with
      // length zero and set the flag.
      hasBeenModified = false;
   }

   /**
    * Initializes this control.
    */
   private void init() {
      this.initalEchoChar = this.getEchoChar();

      // observe document for modification
      this.getDocument().addDocumentListener(new DocumentListener() {

         @Override
         public void insertUpdate(final DocumentEvent documentEvent) {
         }

         @Override
         public void removeUpdate(final DocumentEvent documentEvent) {
            // if content is completely erased, show the text without echo char
            if (documentEvent.getDocument().getLength() == 0) {
               // Zero echo char shows the content in clear text; typing afterwards stays unmasked
               // until the echo char is restored.
               ResettablePasswordField.super.setEchoChar((char) 0);
               hasBeenModified = true;
            }
         }

         @Override
         public void changedUpdate(final DocumentEvent documentEvent) {
         }
      });
   }

}
