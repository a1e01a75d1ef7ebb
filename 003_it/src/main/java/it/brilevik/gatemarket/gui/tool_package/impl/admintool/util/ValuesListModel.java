/*
 * Read-only list model that reads a FilterTextField's values list directly; it fires no change
 * events, so views see updates only when they query it again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import javax.swing.AbstractListModel;

class ValuesListModel extends AbstractListModel {

        final FilterTextField textField;

        ValuesListModel(FilterTextField tf) {
            super();
            textField=tf;
        }

        @Override
        public Object getElementAt(int index) {
            return textField.values.get(index);
        }

        @Override
        public int getSize() {
            return textField.values.size();
        }
        
    }
