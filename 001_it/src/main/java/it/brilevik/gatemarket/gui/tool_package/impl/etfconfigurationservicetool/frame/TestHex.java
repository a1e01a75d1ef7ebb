/*
 * Declares an empty main method, so launching this class exits at once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

public class TestHex {

  public static void main(String[] args) {
  }

}
