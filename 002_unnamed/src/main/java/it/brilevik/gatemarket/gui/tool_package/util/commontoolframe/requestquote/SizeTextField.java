/*
 * Numeric text field for the quote size, formatted with the given NumberFormatter2; it keeps the
 * owning frame and passes setText straight to the superclass.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

class SizeTextField extends TPFormattedTextField {
        final RequestQuoteToolFrame frame;

        SizeTextField(RequestQuoteToolFrame arg0, NumberFormatter2 format) {
            super(format);
            frame = arg0;
        }
        
        @Override
        public void setText(String text) {
            super.setText(text);
      }
    }
