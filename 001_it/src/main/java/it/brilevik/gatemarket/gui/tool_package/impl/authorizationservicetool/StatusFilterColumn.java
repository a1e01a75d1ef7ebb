package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import unnamed.ColumnFilter2;

/** The tables' node filter: a row shows while its FilterColumn is the key of the node selected in the tree. */
class StatusFilterColumn extends ColumnFilter2 {
}
