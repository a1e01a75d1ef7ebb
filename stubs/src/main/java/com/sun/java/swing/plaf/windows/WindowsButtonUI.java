/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsButtonUI, which the JDK holds on Windows only: the
 * Windows button UI, here the basic one.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicButtonUI;

public class WindowsButtonUI extends BasicButtonUI
{
}
