/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsComboBoxUI, which the JDK holds on Windows only:
 * the Windows combo box UI, here the basic one.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI
{
}
