/*
 * Holds the shared static state of a transaction reporting tool: message subject names, data field
 * names, fixed code values, user-facing texts, icons, colour tables and the lists that feed choice
 * fields, plus a few static helpers for files, maps, keys and dialogs. The static block sets
 * everything that needs no resources, including the sorted currency code array. load(resourceName)
 * must then run before any localized text, icon, colour or option list is read, because those
 * fields stay null until it does. load reads colour entries from the configuration file first,
 * then texts and icons, then builds each option list from texts it has just read, then fills the
 * icon map and finally calls FieldNameMapper.load(). Every field is public static, so all callers
 * share one copy; a second load replaces the texts and lists, while the two colour maps keep
 * entries from earlier loads and only overwrite names that appear again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.AlignmentRenderer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

import unnamed.Constants;
import unnamed.MemberView;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.TradeConstants;

/**
 * Every member declared here is static, so the class carries no instance state of its own. It
 * extends TradeConstants, so names inherited from that type are also reachable through this class.
 */
public class RemitTransactionReportingTool extends TradeConstants
{
  /**
   * Sorted currency codes taken from the JVM's installed locales, with an empty string at index 0
   * ahead of them. The static block builds it once at class initialization, so it is ready before
   * load runs and does not change when load is called again.
   */
  public static String[] currencyCodes;
  // Column names and item values of FieldNameMapper; no file holds their texts, so each is its own name.
  public static String aliasColumn01 = "aliasColumn01";
  /**
   * aliasColumn01 has eight Item names and eight StoredItem names. In every aliasColumn group, and
   * in the shared and unmapped groups further down, ItemN and StoredItemN come in matching pairs
   * with the same N.
   */
  public static String aliasColumn01Item1 = "aliasColumn01Item1";
  public static String aliasColumn01Item2 = "aliasColumn01Item2";
  public static String aliasColumn01Item3 = "aliasColumn01Item3";
  public static String aliasColumn01Item4 = "aliasColumn01Item4";
  public static String aliasColumn01Item5 = "aliasColumn01Item5";
  public static String aliasColumn01Item6 = "aliasColumn01Item6";
  public static String aliasColumn01Item7 = "aliasColumn01Item7";
  public static String aliasColumn01Item8 = "aliasColumn01Item8";
  /**
   * StoredItem1 to StoredItem8 mirror Item1 to Item8 of the same column one for one; adding an
   * Item without its StoredItem would break the pairing that holds across all groups here.
   */
  public static String aliasColumn01StoredItem1 = "aliasColumn01StoredItem1";
  public static String aliasColumn01StoredItem2 = "aliasColumn01StoredItem2";
  public static String aliasColumn01StoredItem3 = "aliasColumn01StoredItem3";
  public static String aliasColumn01StoredItem4 = "aliasColumn01StoredItem4";
  public static String aliasColumn01StoredItem5 = "aliasColumn01StoredItem5";
  public static String aliasColumn01StoredItem6 = "aliasColumn01StoredItem6";
  public static String aliasColumn01StoredItem7 = "aliasColumn01StoredItem7";
  public static String aliasColumn01StoredItem8 = "aliasColumn01StoredItem8";
  /**
   * aliasColumn02 carries six Item/StoredItem pairs. Columns declared without Item fields, such as
   * aliasColumn03 to aliasColumn11, stand alone as single names.
   */
  public static String aliasColumn02 = "aliasColumn02";
  public static String aliasColumn02Item1 = "aliasColumn02Item1";
  public static String aliasColumn02Item2 = "aliasColumn02Item2";
  public static String aliasColumn02Item3 = "aliasColumn02Item3";
  public static String aliasColumn02Item4 = "aliasColumn02Item4";
  public static String aliasColumn02Item5 = "aliasColumn02Item5";
  public static String aliasColumn02Item6 = "aliasColumn02Item6";
  public static String aliasColumn02StoredItem1 = "aliasColumn02StoredItem1";
  public static String aliasColumn02StoredItem2 = "aliasColumn02StoredItem2";
  public static String aliasColumn02StoredItem3 = "aliasColumn02StoredItem3";
  public static String aliasColumn02StoredItem4 = "aliasColumn02StoredItem4";
  public static String aliasColumn02StoredItem5 = "aliasColumn02StoredItem5";
  public static String aliasColumn02StoredItem6 = "aliasColumn02StoredItem6";
  /**
   * Like every name in these groups, each of these holds exactly its own identifier as text, for
   * example aliasColumn03 holds the text aliasColumn03.
   */
  public static String aliasColumn03 = "aliasColumn03";
  public static String aliasColumn04 = "aliasColumn04";
  public static String aliasColumn05 = "aliasColumn05";
  public static String aliasColumn06 = "aliasColumn06";
  public static String aliasColumn07 = "aliasColumn07";
  public static String aliasColumn08 = "aliasColumn08";
  public static String aliasColumn09 = "aliasColumn09";
  public static String aliasColumn10 = "aliasColumn10";
  public static String aliasColumn11 = "aliasColumn11";
  public static String aliasColumn12 = "aliasColumn12";
  /**
   * aliasColumn12 has the smallest item group of the numbered columns, together with
   * aliasColumn26: two Item/StoredItem pairs each.
   */
  public static String aliasColumn12Item1 = "aliasColumn12Item1";
  public static String aliasColumn12Item2 = "aliasColumn12Item2";
  public static String aliasColumn12StoredItem1 = "aliasColumn12StoredItem1";
  public static String aliasColumn12StoredItem2 = "aliasColumn12StoredItem2";
  public static String aliasColumn13 = "aliasColumn13";
  public static String aliasColumn13Item1 = "aliasColumn13Item1";
  public static String aliasColumn13Item2 = "aliasColumn13Item2";
  public static String aliasColumn13Item3 = "aliasColumn13Item3";
  public static String aliasColumn13StoredItem1 = "aliasColumn13StoredItem1";
  public static String aliasColumn13StoredItem2 = "aliasColumn13StoredItem2";
  public static String aliasColumn13StoredItem3 = "aliasColumn13StoredItem3";
  public static String aliasColumn14 = "aliasColumn14";
  public static String aliasColumn14Item1 = "aliasColumn14Item1";
  public static String aliasColumn14Item2 = "aliasColumn14Item2";
  public static String aliasColumn14Item3 = "aliasColumn14Item3";
  public static String aliasColumn14StoredItem1 = "aliasColumn14StoredItem1";
  public static String aliasColumn14StoredItem2 = "aliasColumn14StoredItem2";
  public static String aliasColumn14StoredItem3 = "aliasColumn14StoredItem3";
  public static String aliasColumn15 = "aliasColumn15";
  public static String aliasColumn16 = "aliasColumn16";
  /**
   * The declarations follow text order, so Item10 to Item16 are listed before Item2; declaration
   * order has no effect on the values, and each field still holds its own name.
   */
  public static String aliasColumn16Item1 = "aliasColumn16Item1";
  public static String aliasColumn16Item10 = "aliasColumn16Item10";
  public static String aliasColumn16Item11 = "aliasColumn16Item11";
  public static String aliasColumn16Item12 = "aliasColumn16Item12";
  public static String aliasColumn16Item13 = "aliasColumn16Item13";
  public static String aliasColumn16Item14 = "aliasColumn16Item14";
  public static String aliasColumn16Item15 = "aliasColumn16Item15";
  public static String aliasColumn16Item16 = "aliasColumn16Item16";
  public static String aliasColumn16Item2 = "aliasColumn16Item2";
  public static String aliasColumn16Item3 = "aliasColumn16Item3";
  public static String aliasColumn16Item4 = "aliasColumn16Item4";
  public static String aliasColumn16Item5 = "aliasColumn16Item5";
  public static String aliasColumn16Item6 = "aliasColumn16Item6";
  public static String aliasColumn16Item7 = "aliasColumn16Item7";
  public static String aliasColumn16Item8 = "aliasColumn16Item8";
  public static String aliasColumn16Item9 = "aliasColumn16Item9";
  /**
   * Sixteen StoredItem names, one for each of the sixteen Item names above, listed in the same
   * text order.
   */
  public static String aliasColumn16StoredItem1 = "aliasColumn16StoredItem1";
  public static String aliasColumn16StoredItem10 = "aliasColumn16StoredItem10";
  public static String aliasColumn16StoredItem11 = "aliasColumn16StoredItem11";
  public static String aliasColumn16StoredItem12 = "aliasColumn16StoredItem12";
  public static String aliasColumn16StoredItem13 = "aliasColumn16StoredItem13";
  public static String aliasColumn16StoredItem14 = "aliasColumn16StoredItem14";
  public static String aliasColumn16StoredItem15 = "aliasColumn16StoredItem15";
  public static String aliasColumn16StoredItem16 = "aliasColumn16StoredItem16";
  public static String aliasColumn16StoredItem2 = "aliasColumn16StoredItem2";
  public static String aliasColumn16StoredItem3 = "aliasColumn16StoredItem3";
  public static String aliasColumn16StoredItem4 = "aliasColumn16StoredItem4";
  public static String aliasColumn16StoredItem5 = "aliasColumn16StoredItem5";
  public static String aliasColumn16StoredItem6 = "aliasColumn16StoredItem6";
  public static String aliasColumn16StoredItem7 = "aliasColumn16StoredItem7";
  public static String aliasColumn16StoredItem8 = "aliasColumn16StoredItem8";
  public static String aliasColumn16StoredItem9 = "aliasColumn16StoredItem9";
  public static String aliasColumn17 = "aliasColumn17";
  /**
   * aliasColumn17 has twelve Item/StoredItem pairs, again listed in text order so Item10 to Item12
   * follow Item1.
   */
  public static String aliasColumn17Item1 = "aliasColumn17Item1";
  public static String aliasColumn17Item10 = "aliasColumn17Item10";
  public static String aliasColumn17Item11 = "aliasColumn17Item11";
  public static String aliasColumn17Item12 = "aliasColumn17Item12";
  public static String aliasColumn17Item2 = "aliasColumn17Item2";
  public static String aliasColumn17Item3 = "aliasColumn17Item3";
  public static String aliasColumn17Item4 = "aliasColumn17Item4";
  public static String aliasColumn17Item5 = "aliasColumn17Item5";
  public static String aliasColumn17Item6 = "aliasColumn17Item6";
  public static String aliasColumn17Item7 = "aliasColumn17Item7";
  public static String aliasColumn17Item8 = "aliasColumn17Item8";
  public static String aliasColumn17Item9 = "aliasColumn17Item9";
  public static String aliasColumn17StoredItem1 = "aliasColumn17StoredItem1";
  public static String aliasColumn17StoredItem10 = "aliasColumn17StoredItem10";
  public static String aliasColumn17StoredItem11 = "aliasColumn17StoredItem11";
  public static String aliasColumn17StoredItem12 = "aliasColumn17StoredItem12";
  public static String aliasColumn17StoredItem2 = "aliasColumn17StoredItem2";
  public static String aliasColumn17StoredItem3 = "aliasColumn17StoredItem3";
  public static String aliasColumn17StoredItem4 = "aliasColumn17StoredItem4";
  public static String aliasColumn17StoredItem5 = "aliasColumn17StoredItem5";
  public static String aliasColumn17StoredItem6 = "aliasColumn17StoredItem6";
  public static String aliasColumn17StoredItem7 = "aliasColumn17StoredItem7";
  public static String aliasColumn17StoredItem8 = "aliasColumn17StoredItem8";
  public static String aliasColumn17StoredItem9 = "aliasColumn17StoredItem9";
  public static String aliasColumn18 = "aliasColumn18";
  /**
   * aliasColumn18 has nine Item/StoredItem pairs; single-digit numbers only, so text order and
   * numeric order agree here.
   */
  public static String aliasColumn18Item1 = "aliasColumn18Item1";
  public static String aliasColumn18Item2 = "aliasColumn18Item2";
  public static String aliasColumn18Item3 = "aliasColumn18Item3";
  public static String aliasColumn18Item4 = "aliasColumn18Item4";
  public static String aliasColumn18Item5 = "aliasColumn18Item5";
  public static String aliasColumn18Item6 = "aliasColumn18Item6";
  public static String aliasColumn18Item7 = "aliasColumn18Item7";
  public static String aliasColumn18Item8 = "aliasColumn18Item8";
  public static String aliasColumn18Item9 = "aliasColumn18Item9";
  public static String aliasColumn18StoredItem1 = "aliasColumn18StoredItem1";
  public static String aliasColumn18StoredItem2 = "aliasColumn18StoredItem2";
  public static String aliasColumn18StoredItem3 = "aliasColumn18StoredItem3";
  public static String aliasColumn18StoredItem4 = "aliasColumn18StoredItem4";
  public static String aliasColumn18StoredItem5 = "aliasColumn18StoredItem5";
  public static String aliasColumn18StoredItem6 = "aliasColumn18StoredItem6";
  public static String aliasColumn18StoredItem7 = "aliasColumn18StoredItem7";
  public static String aliasColumn18StoredItem8 = "aliasColumn18StoredItem8";
  public static String aliasColumn18StoredItem9 = "aliasColumn18StoredItem9";
  public static String aliasColumn19 = "aliasColumn19";
  public static String aliasColumn20 = "aliasColumn20";
  public static String aliasColumn21 = "aliasColumn21";
  public static String aliasColumn22 = "aliasColumn22";
  public static String aliasColumn22Item1 = "aliasColumn22Item1";
  public static String aliasColumn22Item2 = "aliasColumn22Item2";
  public static String aliasColumn22Item3 = "aliasColumn22Item3";
  public static String aliasColumn22Item4 = "aliasColumn22Item4";
  public static String aliasColumn22Item5 = "aliasColumn22Item5";
  public static String aliasColumn22Item6 = "aliasColumn22Item6";
  public static String aliasColumn22StoredItem1 = "aliasColumn22StoredItem1";
  public static String aliasColumn22StoredItem2 = "aliasColumn22StoredItem2";
  public static String aliasColumn22StoredItem3 = "aliasColumn22StoredItem3";
  public static String aliasColumn22StoredItem4 = "aliasColumn22StoredItem4";
  public static String aliasColumn22StoredItem5 = "aliasColumn22StoredItem5";
  public static String aliasColumn22StoredItem6 = "aliasColumn22StoredItem6";
  public static String aliasColumn23 = "aliasColumn23";
  public static String aliasColumn24 = "aliasColumn24";
  public static String aliasColumn25 = "aliasColumn25";
  /**
   * aliasColumn25 has eleven Item/StoredItem pairs; Item10 and Item11 sit between Item1 and Item2
   * because of text order.
   */
  public static String aliasColumn25Item1 = "aliasColumn25Item1";
  public static String aliasColumn25Item10 = "aliasColumn25Item10";
  public static String aliasColumn25Item11 = "aliasColumn25Item11";
  public static String aliasColumn25Item2 = "aliasColumn25Item2";
  public static String aliasColumn25Item3 = "aliasColumn25Item3";
  public static String aliasColumn25Item4 = "aliasColumn25Item4";
  public static String aliasColumn25Item5 = "aliasColumn25Item5";
  public static String aliasColumn25Item6 = "aliasColumn25Item6";
  public static String aliasColumn25Item7 = "aliasColumn25Item7";
  public static String aliasColumn25Item8 = "aliasColumn25Item8";
  public static String aliasColumn25Item9 = "aliasColumn25Item9";
  public static String aliasColumn25StoredItem1 = "aliasColumn25StoredItem1";
  public static String aliasColumn25StoredItem10 = "aliasColumn25StoredItem10";
  public static String aliasColumn25StoredItem11 = "aliasColumn25StoredItem11";
  public static String aliasColumn25StoredItem2 = "aliasColumn25StoredItem2";
  public static String aliasColumn25StoredItem3 = "aliasColumn25StoredItem3";
  public static String aliasColumn25StoredItem4 = "aliasColumn25StoredItem4";
  public static String aliasColumn25StoredItem5 = "aliasColumn25StoredItem5";
  public static String aliasColumn25StoredItem6 = "aliasColumn25StoredItem6";
  public static String aliasColumn25StoredItem7 = "aliasColumn25StoredItem7";
  public static String aliasColumn25StoredItem8 = "aliasColumn25StoredItem8";
  public static String aliasColumn25StoredItem9 = "aliasColumn25StoredItem9";
  public static String aliasColumn26 = "aliasColumn26";
  public static String aliasColumn26Item1 = "aliasColumn26Item1";
  public static String aliasColumn26Item2 = "aliasColumn26Item2";
  public static String aliasColumn26StoredItem1 = "aliasColumn26StoredItem1";
  public static String aliasColumn26StoredItem2 = "aliasColumn26StoredItem2";
  public static String aliasColumn27 = "aliasColumn27";
  public static String aliasColumn28 = "aliasColumn28";
  public static String aliasColumn28Item1 = "aliasColumn28Item1";
  public static String aliasColumn28Item2 = "aliasColumn28Item2";
  public static String aliasColumn28Item3 = "aliasColumn28Item3";
  public static String aliasColumn28StoredItem1 = "aliasColumn28StoredItem1";
  public static String aliasColumn28StoredItem2 = "aliasColumn28StoredItem2";
  public static String aliasColumn28StoredItem3 = "aliasColumn28StoredItem3";
  public static String aliasColumn29 = "aliasColumn29";
  public static String aliasColumn30 = "aliasColumn30";
  public static String aliasColumn31 = "aliasColumn31";
  public static String aliasColumn32 = "aliasColumn32";
  public static String aliasColumn33 = "aliasColumn33";
  public static String aliasColumn34 = "aliasColumn34";
  public static String aliasColumn35 = "aliasColumn35";
  public static String aliasColumn36 = "aliasColumn36";
  public static String aliasColumn37 = "aliasColumn37";
  public static String aliasColumn38 = "aliasColumn38";
  public static String aliasColumn39 = "aliasColumn39";
  public static String aliasColumn40 = "aliasColumn40";
  public static String aliasColumn41 = "aliasColumn41";
  public static String aliasColumn42 = "aliasColumn42";
  public static String aliasColumn43 = "aliasColumn43";
  public static String aliasColumn44 = "aliasColumn44";
  public static String aliasColumn45 = "aliasColumn45";
  public static String aliasColumn46 = "aliasColumn46";
  /**
   * aliasColumn46 and aliasColumn47 are the only numbered columns between 29 and 52 that carry
   * item groups, with five and three pairs.
   */
  public static String aliasColumn46Item1 = "aliasColumn46Item1";
  public static String aliasColumn46Item2 = "aliasColumn46Item2";
  public static String aliasColumn46Item3 = "aliasColumn46Item3";
  public static String aliasColumn46Item4 = "aliasColumn46Item4";
  public static String aliasColumn46Item5 = "aliasColumn46Item5";
  public static String aliasColumn46StoredItem1 = "aliasColumn46StoredItem1";
  public static String aliasColumn46StoredItem2 = "aliasColumn46StoredItem2";
  public static String aliasColumn46StoredItem3 = "aliasColumn46StoredItem3";
  public static String aliasColumn46StoredItem4 = "aliasColumn46StoredItem4";
  public static String aliasColumn46StoredItem5 = "aliasColumn46StoredItem5";
  public static String aliasColumn47 = "aliasColumn47";
  public static String aliasColumn47Item1 = "aliasColumn47Item1";
  public static String aliasColumn47Item2 = "aliasColumn47Item2";
  public static String aliasColumn47Item3 = "aliasColumn47Item3";
  public static String aliasColumn47StoredItem1 = "aliasColumn47StoredItem1";
  public static String aliasColumn47StoredItem2 = "aliasColumn47StoredItem2";
  public static String aliasColumn47StoredItem3 = "aliasColumn47StoredItem3";
  public static String aliasColumn48 = "aliasColumn48";
  public static String aliasColumn49 = "aliasColumn49";
  public static String aliasColumn50 = "aliasColumn50";
  public static String aliasColumn51 = "aliasColumn51";
  public static String aliasColumn52 = "aliasColumn52";
  public static String aliasColumn53 = "aliasColumn53";
  /**
   * aliasColumn53, aliasColumn54 and aliasColumn55 carry nine, seven and nine Item/StoredItem
   * pairs in turn.
   */
  public static String aliasColumn53Item1 = "aliasColumn53Item1";
  public static String aliasColumn53Item2 = "aliasColumn53Item2";
  public static String aliasColumn53Item3 = "aliasColumn53Item3";
  public static String aliasColumn53Item4 = "aliasColumn53Item4";
  public static String aliasColumn53Item5 = "aliasColumn53Item5";
  public static String aliasColumn53Item6 = "aliasColumn53Item6";
  public static String aliasColumn53Item7 = "aliasColumn53Item7";
  public static String aliasColumn53Item8 = "aliasColumn53Item8";
  public static String aliasColumn53Item9 = "aliasColumn53Item9";
  public static String aliasColumn53StoredItem1 = "aliasColumn53StoredItem1";
  public static String aliasColumn53StoredItem2 = "aliasColumn53StoredItem2";
  public static String aliasColumn53StoredItem3 = "aliasColumn53StoredItem3";
  public static String aliasColumn53StoredItem4 = "aliasColumn53StoredItem4";
  public static String aliasColumn53StoredItem5 = "aliasColumn53StoredItem5";
  public static String aliasColumn53StoredItem6 = "aliasColumn53StoredItem6";
  public static String aliasColumn53StoredItem7 = "aliasColumn53StoredItem7";
  public static String aliasColumn53StoredItem8 = "aliasColumn53StoredItem8";
  public static String aliasColumn53StoredItem9 = "aliasColumn53StoredItem9";
  public static String aliasColumn54 = "aliasColumn54";
  public static String aliasColumn54Item1 = "aliasColumn54Item1";
  public static String aliasColumn54Item2 = "aliasColumn54Item2";
  public static String aliasColumn54Item3 = "aliasColumn54Item3";
  public static String aliasColumn54Item4 = "aliasColumn54Item4";
  public static String aliasColumn54Item5 = "aliasColumn54Item5";
  public static String aliasColumn54Item6 = "aliasColumn54Item6";
  public static String aliasColumn54Item7 = "aliasColumn54Item7";
  public static String aliasColumn54StoredItem1 = "aliasColumn54StoredItem1";
  public static String aliasColumn54StoredItem2 = "aliasColumn54StoredItem2";
  public static String aliasColumn54StoredItem3 = "aliasColumn54StoredItem3";
  public static String aliasColumn54StoredItem4 = "aliasColumn54StoredItem4";
  public static String aliasColumn54StoredItem5 = "aliasColumn54StoredItem5";
  public static String aliasColumn54StoredItem6 = "aliasColumn54StoredItem6";
  public static String aliasColumn54StoredItem7 = "aliasColumn54StoredItem7";
  public static String aliasColumn55 = "aliasColumn55";
  public static String aliasColumn55Item1 = "aliasColumn55Item1";
  public static String aliasColumn55Item2 = "aliasColumn55Item2";
  public static String aliasColumn55Item3 = "aliasColumn55Item3";
  public static String aliasColumn55Item4 = "aliasColumn55Item4";
  public static String aliasColumn55Item5 = "aliasColumn55Item5";
  public static String aliasColumn55Item6 = "aliasColumn55Item6";
  public static String aliasColumn55Item7 = "aliasColumn55Item7";
  public static String aliasColumn55Item8 = "aliasColumn55Item8";
  public static String aliasColumn55Item9 = "aliasColumn55Item9";
  public static String aliasColumn55StoredItem1 = "aliasColumn55StoredItem1";
  public static String aliasColumn55StoredItem2 = "aliasColumn55StoredItem2";
  public static String aliasColumn55StoredItem3 = "aliasColumn55StoredItem3";
  public static String aliasColumn55StoredItem4 = "aliasColumn55StoredItem4";
  public static String aliasColumn55StoredItem5 = "aliasColumn55StoredItem5";
  public static String aliasColumn55StoredItem6 = "aliasColumn55StoredItem6";
  public static String aliasColumn55StoredItem7 = "aliasColumn55StoredItem7";
  public static String aliasColumn55StoredItem8 = "aliasColumn55StoredItem8";
  public static String aliasColumn55StoredItem9 = "aliasColumn55StoredItem9";
  public static String aliasColumn56 = "aliasColumn56";
  public static String aliasColumn57 = "aliasColumn57";
  public static String aliasColumn58 = "aliasColumn58";
  public static String aliasColumn59 = "aliasColumn59";
  public static String aliasColumn60 = "aliasColumn60";
  /**
   * aliasColumn60, the last numbered alias column, carries four Item/StoredItem pairs.
   */
  public static String aliasColumn60Item1 = "aliasColumn60Item1";
  public static String aliasColumn60Item2 = "aliasColumn60Item2";
  public static String aliasColumn60Item3 = "aliasColumn60Item3";
  public static String aliasColumn60Item4 = "aliasColumn60Item4";
  public static String aliasColumn60StoredItem1 = "aliasColumn60StoredItem1";
  public static String aliasColumn60StoredItem2 = "aliasColumn60StoredItem2";
  public static String aliasColumn60StoredItem3 = "aliasColumn60StoredItem3";
  public static String aliasColumn60StoredItem4 = "aliasColumn60StoredItem4";
  /**
   * Sixty canonical column names numbered 01 to 60, the same numbers the alias columns use; none
   * of them has item fields, and each holds its own identifier as text.
   */
  public static String canonicalColumn01 = "canonicalColumn01";
  public static String canonicalColumn02 = "canonicalColumn02";
  public static String canonicalColumn03 = "canonicalColumn03";
  public static String canonicalColumn04 = "canonicalColumn04";
  public static String canonicalColumn05 = "canonicalColumn05";
  public static String canonicalColumn06 = "canonicalColumn06";
  public static String canonicalColumn07 = "canonicalColumn07";
  public static String canonicalColumn08 = "canonicalColumn08";
  public static String canonicalColumn09 = "canonicalColumn09";
  public static String canonicalColumn10 = "canonicalColumn10";
  public static String canonicalColumn11 = "canonicalColumn11";
  public static String canonicalColumn12 = "canonicalColumn12";
  public static String canonicalColumn13 = "canonicalColumn13";
  public static String canonicalColumn14 = "canonicalColumn14";
  public static String canonicalColumn15 = "canonicalColumn15";
  public static String canonicalColumn16 = "canonicalColumn16";
  public static String canonicalColumn17 = "canonicalColumn17";
  public static String canonicalColumn18 = "canonicalColumn18";
  public static String canonicalColumn19 = "canonicalColumn19";
  public static String canonicalColumn20 = "canonicalColumn20";
  public static String canonicalColumn21 = "canonicalColumn21";
  public static String canonicalColumn22 = "canonicalColumn22";
  public static String canonicalColumn23 = "canonicalColumn23";
  public static String canonicalColumn24 = "canonicalColumn24";
  public static String canonicalColumn25 = "canonicalColumn25";
  public static String canonicalColumn26 = "canonicalColumn26";
  public static String canonicalColumn27 = "canonicalColumn27";
  public static String canonicalColumn28 = "canonicalColumn28";
  public static String canonicalColumn29 = "canonicalColumn29";
  public static String canonicalColumn30 = "canonicalColumn30";
  public static String canonicalColumn31 = "canonicalColumn31";
  public static String canonicalColumn32 = "canonicalColumn32";
  public static String canonicalColumn33 = "canonicalColumn33";
  public static String canonicalColumn34 = "canonicalColumn34";
  public static String canonicalColumn35 = "canonicalColumn35";
  public static String canonicalColumn36 = "canonicalColumn36";
  public static String canonicalColumn37 = "canonicalColumn37";
  public static String canonicalColumn38 = "canonicalColumn38";
  public static String canonicalColumn39 = "canonicalColumn39";
  public static String canonicalColumn40 = "canonicalColumn40";
  public static String canonicalColumn41 = "canonicalColumn41";
  public static String canonicalColumn42 = "canonicalColumn42";
  public static String canonicalColumn43 = "canonicalColumn43";
  public static String canonicalColumn44 = "canonicalColumn44";
  public static String canonicalColumn45 = "canonicalColumn45";
  public static String canonicalColumn46 = "canonicalColumn46";
  public static String canonicalColumn47 = "canonicalColumn47";
  public static String canonicalColumn48 = "canonicalColumn48";
  public static String canonicalColumn49 = "canonicalColumn49";
  public static String canonicalColumn50 = "canonicalColumn50";
  public static String canonicalColumn51 = "canonicalColumn51";
  public static String canonicalColumn52 = "canonicalColumn52";
  public static String canonicalColumn53 = "canonicalColumn53";
  public static String canonicalColumn54 = "canonicalColumn54";
  public static String canonicalColumn55 = "canonicalColumn55";
  public static String canonicalColumn56 = "canonicalColumn56";
  public static String canonicalColumn57 = "canonicalColumn57";
  public static String canonicalColumn58 = "canonicalColumn58";
  public static String canonicalColumn59 = "canonicalColumn59";
  public static String canonicalColumn60 = "canonicalColumn60";
  /**
   * Five Item/StoredItem pairs whose names carry no column number.
   */
  public static String sharedItem1 = "sharedItem1";
  public static String sharedItem2 = "sharedItem2";
  public static String sharedItem3 = "sharedItem3";
  public static String sharedItem4 = "sharedItem4";
  public static String sharedItem5 = "sharedItem5";
  public static String sharedStoredItem1 = "sharedStoredItem1";
  public static String sharedStoredItem2 = "sharedStoredItem2";
  public static String sharedStoredItem3 = "sharedStoredItem3";
  public static String sharedStoredItem4 = "sharedStoredItem4";
  public static String sharedStoredItem5 = "sharedStoredItem5";
  /**
   * A column name with three Item/StoredItem pairs of its own, outside the numbered alias and
   * canonical series.
   */
  public static String unmappedColumn = "unmappedColumn";
  public static String unmappedColumnItem1 = "unmappedColumnItem1";
  public static String unmappedColumnItem2 = "unmappedColumnItem2";
  public static String unmappedColumnItem3 = "unmappedColumnItem3";
  public static String unmappedColumnStoredItem1 = "unmappedColumnStoredItem1";
  public static String unmappedColumnStoredItem2 = "unmappedColumnStoredItem2";
  public static String unmappedColumnStoredItem3 = "unmappedColumnStoredItem3";
  /**
   * Message subjects, all set in the static block. Each is built as a verb (Inquire, Notify or
   * Subscribe), then REMITTRS, then a topic, separated by dots, as in Inquire.REMITTRS.Members.
   */
  public static String inquireMembersSubject;
  public static String notifyMembersSubject;
  public static String inquireTransactionsSubject;
  public static String notifyTransactionsSubject;
  public static String subscribeTransactionsSubject;
  /**
   * Holds the same text as notifyTransactionsSubject; the static block assigns both
   * Notify.REMITTRS.Transactions, and the same holds for the other fields ending in Subject2 and
   * their partners.
   */
  public static String notifyTransactionsSubject2;
  public static String inquireTransactionHistorySubject;
  public static String notifyTransactionHistorySubject;
  public static String inquireTransactionActivitySubject;
  public static String notifyTransactionActivitySubject;
  public static String subscribeTransactionActivitySubject;
  public static String notifyTransactionActivitySubject2;
  public static String inquireFilesSubject;
  public static String notifyFilesSubject;
  public static String subscribeFilesSubject;
  public static String notifyFilesSubject2;
  public static String inquireFileHistorySubject;
  public static String notifyFileHistorySubject;
  public static String subscribeServiceMemberStatusSubject;
  public static String notifyServiceMemberStatusSubject;
  /**
   * Read from key F_TRADE_STATUS in load, so it is null until load runs; the same is true of every
   * field here whose value comes from ResourceBundleRegistry or ResourceLoader.
   */
  public static String tradeStatusField;
  /**
   * Set in the static block to REMITTransactionReporting, so it is available without load.
   */
  public static String toolName;
  public static String operationField;
  public static String transactionReportingMktIdField;
  /**
   * A single backslash character; buildKey puts it between the three parts of every key it builds,
   * so a part that itself holds a backslash makes the key ambiguous to split.
   */
  public static String SEP;
  public static String serviceIdField;
  public static String typeField;
  public static String fileField;
  /**
   * Extension texts without the dot and in lower case, the same form getExtension returns, so a
   * direct equals comparison against its result works for any case of the file name.
   */
  public static String txt;
  public static String logExtension;
  public static String csvExtension;
  public static String xmlExtension;
  /**
   * Captions for three viewer tabs, read from the TAB_ keys in load.
   */
  public static String transactionsViewerTab;
  public static String filesViewerTab;
  public static String transactionActivityViewerTab;
  /**
   * Width 500 and height 200 pixels, set in the static block.
   */
  public static Dimension defaultSize;
  /**
   * Starts false in the static block; nothing in this class sets it to true.
   */
  public static boolean enabled;
  public static String fixStatusField;
  public static String fixSourceField;
  /**
   * Built by loadIcons near the end of load and keyed by the localized texts typeError,
   * typeWarning and typeInformation. It is null before load, so getIcon throws
   * NullPointerException if called earlier.
   */
  public static Map iconMap;
  public static String transactionActivityMessageIdField;
  public static String dateField;
  public static String timeField;
  public static String userField;
  public static String messageField;
  /**
   * Information, warning and error texts in that order, built in load from the same three texts
   * that key iconMap, so each entry of this list has an icon.
   */
  public static List messageTypes;
  public static String statusCaption;
  public static String insertDateCaption;
  public static String cancelCaption;
  public static String okCaption;
  public static String keepWndOpenedCaption;
  public static String insertTimeCaption;
  public static String reportTypeLabel;
  public static String reportTypeTrade;
  public static String reportTypePosition;
  public static String reportTypeLifecycle;
  /**
   * Three texts for trade, position and lifecycle reports, in that order, rebuilt on every load.
   */
  public static List reportTypes;
  public static String typeInformation;
  public static String typeWarning;
  public static String typeError;
  /**
   * Digit strings 0, 1 and 2 assigned in the static block; levelOne to levelSix and stepOne to
   * stepEight below follow the same pattern with digits 1 upward.
   */
  public static String codeZero;
  public static String codeOne;
  public static String codeTwo;
  public static String sourceManual;
  public static String sourceFile;
  public static String sourceFix;
  public static String sourceFileSftp;
  public static String sourceService;
  public static String sourceAutomatic;
  public static String levelOne;
  public static String levelTwo;
  public static String levelThree;
  public static String levelFour;
  public static String levelFive;
  public static String levelSix;
  /**
   * Eight transaction status texts read in load; transactionStatuses lists them in a different
   * order from the one declared here.
   */
  public static String transactionStatusAborted;
  public static String transactionStatusWaitingValidation;
  public static String transactionStatusStored;
  public static String transactionStatusWaitingTrResponse;
  public static String transactionStatusOk;
  public static String transactionStatusException;
  public static String transactionStatusSendError;
  public static String transactionStatusWaitingAck;
  public static String stepOne;
  public static String stepTwo;
  public static String stepThree;
  public static String stepFour;
  public static String stepFive;
  public static String stepSix;
  public static String stepSeven;
  public static String stepEight;
  /**
   * Set to the empty string in the static block and copied into allDaysCode later in the same
   * block.
   */
  public static String emptyText;
  /**
   * Twenty-six offset strings built in load: -12 to -01 with a minus sign and two digits, then +00
   * to +13 with a plus sign and two digits.
   */
  public static List utcOffsets;
  /**
   * Six source texts in the order manual, file, file over SFTP, FIX, service, automatic, which
   * differs from the order the fields are declared in.
   */
  public static List sources;
  /**
   * All eight transaction status texts, with Aborted placed seventh rather than first.
   */
  public static List transactionStatuses;
  public static String lastUpTimeLabel;
  public static String lastUpDateLabel;
  public static String fixSeqNo;
  /**
   * flagOn and flagOff are compile-time constants, so the compiler copies 1 and 0 into every class
   * that reads them; a changed value reaches those classes only after they are recompiled.
   */
  public static final String flagOn = "1";
  public static final String flagOff = "0";
  /**
   * Names of properties or groups, all set as fixed texts in the static block rather than read
   * from resources.
   */
  public static String tabGroupName;
  public static String toggleViewProperty;
  public static String WINDOW_PROPERTY;
  public static String splitLocationProperty;
  /**
   * A compile-time constant like flagOn, so uses elsewhere carry the text FLT directly.
   */
  public static final String filterPrefix = "FLT";
  /**
   * The file and file-over-SFTP source texts; load adds the same String objects that it puts in
   * sources.
   */
  public static List fileSources;
  /**
   * Prepended by putPrefixedColor to each colour name, so the name Header becomes the key
   * F//Header in prefixedColorMap.
   */
  public static String colorKeyPrefix;
  /**
   * Maps a prefixed colour name to a Color, or to null when the RGB text had a non-numeric part.
   * Created on first use and never cleared, so entries from earlier loads remain.
   */
  public static Map prefixedColorMap;
  /**
   * Maps a plain colour name to a Color, or to null when the RGB text had a non-numeric part;
   * filled the same way as prefixedColorMap but from the second part of each colour entry.
   */
  public static Map colorMap;
  private static final String colorEntryPrefix = "COL_";
  /**
   * Icons read in load from the gif_ICON_ resource keys and cast to ImageIcon; each is null until
   * load runs.
   */
  public static ImageIcon rootIcon;
  public static ImageIcon memberIcon;
  public static ImageIcon member2Icon;
  public static ImageIcon memberBwIcon;
  public static ImageIcon member2BwIcon;
  /**
   * Caption read from LB_SAVE_AS_TEMPLATE in load.
   */
  public static String saveAsTemplateLabel;
  /**
   * Task field names read from the FIELD_ keys in load.
   */
  public static String fieldTaskName;
  public static String fieldActive;
  public static String fieldCommand;
  /**
   * Compile-time constant keys; unlike the REMITTRS subjects they name System topics.
   */
  public static final String inquireServersKey = "Inquire.System.ClientServiceServers";
  public static final String notifyServersKey = "Notify.System.ClientServiceServers";
  public static String fieldTaskDs;
  public static String fieldTaskId;
  /**
   * Compile-time constant field name, inlined into any class that reads it.
   */
  public static final String TRX_ID_FIELD = "TrxID";
  /** The OBJ_ID prefix of a member's subscriptions, and the data field that carries its state (as EMIR's). */
  public static final String OBJ_ID_PREFIX = "Member";
  public static final String STATUS_KEY = "Status";
  /**
   * Set in the static block, so available before load.
   */
  public static String eventSeqNumField;
  /**
   * Two compile-time constant type names, File and Message.
   */
  public static final String fileTypeName = "File";
  public static final String messageTypeName = "Message";
  /**
   * Counter field names set in the static block; each has an Alt partner further down holding the
   * identical text.
   */
  public static String trxTotField;
  public static String trxWaitField;
  public static String trxOkField;
  public static String trxErrSField;
  public static String trxErrTField;
  /**
   * Each Alt field holds exactly the same text as its Field counterpart, for example trxTotAlt and
   * trxTotField both hold TrxTot.
   */
  public static String trxTotAlt;
  public static String trxWaitAlt;
  public static String trxOkAlt;
  public static String trxErrSAlt;
  public static String trxErrTAlt;
  /**
   * Unlike the dot-separated REMITTRS subjects, this subject is a single word joined with
   * underscores.
   */
  public static String inquireCsTasksSubject;
  /**
   * Option lists built in load from localized texts. In each list the texts follow the same order
   * as the matching code fields declared below, so the entry at position k of codeTypes is the
   * text for the k-th code (ACE, LEI, BIC, EIC, GLN).
   */
  public static List codeTypes;
  public static List tradingCapacities;
  public static List buySellIndicators;
  public static List initiatorAggressors;
  public static List orderTypes;
  public static List orderStatuses;
  public static List orderConditions;
  public static List orderDurations;
  public static List contractTypes;
  public static List energyCommodityTypes;
  public static List settlementMethods;
  public static List optionStyles;
  public static List optionTypes;
  public static List durations;
  public static List loadTypes;
  /**
   * Nine texts: the all-days text first, then Monday to Sunday, then the XB text, in the same
   * order as allDaysCode, dayMoCode to daySuCode and dayXbCode.
   */
  public static List daysOfTheWeek;
  public static List actionTypes;
  /**
   * Sixteen fixed unit strings added in load; they are not read from resources, so they are the
   * same in every language.
   */
  public static List deliveryCapacityUnits;
  /**
   * Data field names set as literal strings in the static block, so they are ready before load;
   * the Label fields below are the localized captions for the same fields and come from the
   * resource bundle instead.
   */
  public static String keyIdField;
  public static String userColumn;
  public static String insertDateField;
  public static String insertTimeField;
  public static String lastUpdDateField;
  public static String lastUpdTimeField;
  public static String fileNameField;
  public static String fileRowNumField;
  public static String errorIdField;
  public static String eventDescField;
  public static String targetFileField;
  public static String targetRowNumField;
  public static String dwhSourceField;
  public static String dwhTradeDateField;
  public static String dwhLinkIdentifierField;
  public static String dwhMessageSequenceNumberField;
  /**
   * Holds the same text as keyIdField, KeyID.
   */
  public static String keyIdAlt;
  public static String marketParticipantIdField;
  public static String marketParticipantIdCodeTypeField;
  public static String traderIdField;
  public static String counterpartyIdField;
  public static String counterpartyIdCodeTypeField;
  public static String reportingEntityIdField;
  public static String reportingEntityIdCodeTypeField;
  public static String beneficiaryIdField;
  public static String beneficiaryIdCodeTypeField;
  public static String tradingCapacityField;
  public static String buySellIndicatorField;
  public static String initiatorAggressorField;
  public static String orderIdField;
  public static String orderTypeField;
  public static String orderConditionField;
  public static String orderStatusField;
  public static String minimumExecutionVolumeField;
  public static String priceLimitField;
  public static String undisclosedVolumeField;
  public static String orderDurationField;
  public static String contractIdField;
  public static String contractNameField;
  public static String contractTypeField;
  public static String energyCommodityTypeField;
  public static String underlyingSymbolField;
  public static String settlementMethodField;
  public static String ompIdField;
  public static String contractTradingHoursField;
  public static String lastTradingDateTimeField;
  public static String transactionTimestampField;
  public static String uniqueTransactionIdField;
  public static String linkedTransactionIdField;
  public static String linkedOrderIdField;
  public static String voiceBrokeredField;
  public static String priceField;
  public static String punField;
  public static String priceCurrencyField;
  public static String notionalAmountField;
  public static String notionalCurrencyField;
  public static String quantityField;
  public static String totalNotionalContractQuantityField;
  public static String quantityUnitField;
  public static String terminationDateField;
  public static String optionStyleField;
  public static String optionTypeField;
  public static String optionExerciseDateField;
  public static String optionStrikePriceField;
  public static String deliveryPointZoneField;
  public static String deliveryStartDateField;
  public static String deliveryEndDateField;
  public static String durationField;
  public static String loadTypeField;
  public static String daysOfTheWeekField;
  public static String loadDeliveryIntervalsField;
  public static String deliveryCapacityField;
  public static String quantityUnitDeliveryField;
  public static String priceTimeIntervalQuantityField;
  public static String actionTypeField;
  /**
   * Localized captions read in load from LB_ keys named after the matching data fields, for
   * example LB_OrderID for orderIdField.
   */
  public static String keyIdLabel;
  public static String sourceLabel;
  public static String userLabel;
  public static String statusLabel;
  public static String insertDateLabel;
  public static String insertTimeLabel;
  public static String lastUpdateDateLabel;
  public static String lastUpdateTimeLabel;
  public static String fileLabel;
  public static String fileRowNumberLabel;
  public static String errorIdLabel;
  public static String eventDescriptionLabel;
  public static String targetFileLabel;
  public static String targetFileRowNumberLabel;
  public static String dwhSourceLabel;
  public static String dwhTradeDateLabel;
  public static String dwhLinkIdentifierLabel;
  public static String dwhMessageSequenceNumberLabel;
  public static String marketParticipantIdLabel;
  public static String marketParticipantIdCodeTypeLabel;
  public static String traderIdLabel;
  public static String counterpartyIdLabel;
  public static String counterpartyIdCodeTypeLabel;
  public static String reportingEntityIdLabel;
  public static String reportingEntityIdCodeTypeLabel;
  public static String beneficiaryIdLabel;
  public static String beneficiaryIdCodeTypeLabel;
  public static String tradingCapacityLabel;
  public static String buySellIndicatorLabel;
  public static String initiatorAggressorLabel;
  public static String orderIdLabel;
  public static String orderTypeLabel;
  public static String orderConditionLabel;
  public static String orderStatusLabel;
  public static String minimumExecutionVolumeLabel;
  public static String priceLimitLabel;
  public static String undisclosedVolumeLabel;
  public static String orderDurationLabel;
  public static String contractIdLabel;
  public static String contractNameLabel;
  public static String contractTypeLabel;
  public static String energyCommodityTypeLabel;
  public static String underlyingSymbolLabel;
  public static String settlementMethodLabel;
  public static String ompIdLabel;
  public static String contractTradingHoursLabel;
  public static String lastTradingDateTimeLabel;
  public static String transactionTimestampLabel;
  public static String uniqueTransactionIdLabel;
  public static String linkedTransactionIdLabel;
  public static String linkedOrderIdLabel;
  public static String voiceBrokeredLabel;
  public static String priceLabel;
  public static String punLabel;
  public static String priceCurrencyLabel;
  public static String notionalAmountLabel;
  public static String notionalCurrencyLabel;
  public static String quantityLabel;
  public static String totalNotionalContractQuantityLabel;
  public static String quantityUnitLabel;
  public static String terminationDateLabel;
  public static String optionStyleLabel;
  public static String optionTypeLabel;
  public static String optionExerciseDateLabel;
  public static String optionStrikePriceLabel;
  public static String deliveryPointZoneLabel;
  public static String deliveryStartDateLabel;
  public static String deliveryEndDateLabel;
  public static String durationLabel;
  public static String loadTypeLabel;
  public static String daysOfTheWeekLabel;
  public static String loadDeliveryIntervalsLabel;
  public static String deliveryCapacityLabel;
  public static String quantityUnitDeliveryLabel;
  public static String priceTimeIntervalQuantityLabel;
  public static String actionTypeLabel;
  /**
   * Code values set in the static block. The Code suffix marks the fixed value; the field of the
   * same stem without Code, further down, holds the localized text shown for it.
   */
  public static String codeTypeAceCode;
  public static String codeTypeLeiCode;
  public static String codeTypeBicCode;
  public static String codeTypeEicCode;
  public static String codeTypeGlnCode;
  public static String tradingCapacityPrincipalCode;
  public static String tradingCapacityAgentCode;
  public static String buySellBuyCode;
  public static String buySellSellCode;
  public static String buySellBsCode;
  public static String initiatorICode;
  public static String initiatorACode;
  public static String initiatorSCode;
  public static String orderTypeBloCode;
  public static String orderTypeConCode;
  public static String orderTypeComCode;
  public static String orderTypeExcCode;
  public static String orderTypeFhrCode;
  public static String orderTypeIoiCode;
  public static String orderTypeLimCode;
  public static String orderTypeLinCode;
  public static String orderTypeLisCode;
  public static String orderTypeMarCode;
  public static String orderTypeMtlCode;
  public static String orderTypeSmaCode;
  public static String orderTypeSprCode;
  public static String orderTypeStpCode;
  public static String orderTypeVblCode;
  public static String orderTypeOthCode;
  /**
   * Twelve order condition codes; OTH also appears as the last code of order types, order statuses
   * and order durations.
   */
  public static String orderConditionAonCode;
  public static String orderConditionFafCode;
  public static String orderConditionFakCode;
  public static String orderConditionFokCode;
  public static String orderConditionHvoCode;
  public static String orderConditionMevCode;
  public static String orderConditionOcoCode;
  public static String orderConditionPreCode;
  public static String orderConditionPriCode;
  public static String orderConditionPtrCode;
  public static String orderConditionSloCode;
  public static String orderConditionOthCode;
  public static String orderStatusActCode;
  public static String orderStatusCovCode;
  public static String orderStatusExpCode;
  public static String orderStatusMacCode;
  public static String orderStatusPmaCode;
  public static String orderStatusRefCode;
  public static String orderStatusSusCode;
  public static String orderStatusWitCode;
  public static String orderStatusOthCode;
  public static String orderDurationDayCode;
  public static String orderDurationGtcCode;
  public static String orderDurationGtdCode;
  public static String orderDurationGttCode;
  public static String orderDurationSesCode;
  public static String orderDurationOthCode;
  /**
   * Eleven contract type codes; three of them join two codes with an underscore, such as OP_FW.
   */
  public static String contractTypeAuCode;
  public static String contractTypeCoCode;
  public static String contractTypeFwCode;
  public static String contractTypeFuCode;
  public static String contractTypeOpCode;
  public static String contractTypeOpFwCode;
  public static String contractTypeOpFuCode;
  public static String contractTypeOpSwCode;
  public static String contractTypeSpCode;
  public static String contractTypeSwCode;
  public static String contractTypeOtCode;
  public static String energyNgCode;
  public static String energyElCode;
  public static String settlementPCode;
  public static String settlementOCode;
  public static String settlementCCode;
  public static String optionStyleACode;
  public static String optionStyleBCode;
  public static String optionStyleECode;
  public static String optionStyleSCode;
  public static String optionStyleOCode;
  public static String optionTypePCode;
  public static String optionTypeOCode;
  public static String optionTypeCCode;
  public static String durationNCode;
  public static String durationHCode;
  public static String durationDCode;
  public static String durationWCode;
  public static String durationMCode;
  public static String durationQCode;
  public static String durationSCode;
  public static String durationYCode;
  public static String durationOCode;
  public static String loadTypeBlCode;
  public static String loadTypePlCode;
  public static String loadTypeOpCode;
  public static String loadTypeBhCode;
  public static String loadTypeShCode;
  public static String loadTypeGdCode;
  public static String loadTypeOtCode;
  /**
   * The static block assigns it emptyText, so the all-days choice is the only day code without
   * letters.
   */
  public static String allDaysCode;
  public static String dayMoCode;
  public static String dayTuCode;
  public static String dayWeCode;
  public static String dayThCode;
  public static String dayFrCode;
  public static String daySaCode;
  public static String daySuCode;
  public static String dayXbCode;
  public static String actionNCode;
  public static String actionMCode;
  public static String actionECode;
  public static String actionCCode;
  /**
   * Localized texts read in load from USR_ keys whose suffix matches the code, for example
   * USR_Code_Type_ACE for codeTypeAceCode.
   */
  public static String codeTypeAce;
  public static String codeTypeLei;
  public static String codeTypeBic;
  public static String codeTypeEic;
  public static String codeTypeGln;
  public static String tradingCapacityPrincipal;
  public static String tradingCapacityAgent;
  public static String buySellIndicatorBuy;
  public static String buySellIndicatorSell;
  public static String buySellIndicatorBs;
  public static String initiatorAggressorI;
  public static String initiatorAggressorA;
  public static String initiatorAggressorS;
  public static String orderTypeBlo;
  public static String orderTypeCon;
  public static String orderTypeCom;
  public static String orderTypeExc;
  public static String orderTypeFhr;
  public static String orderTypeIoi;
  public static String orderTypeLim;
  public static String orderTypeLin;
  public static String orderTypeLis;
  public static String orderTypeMar;
  public static String orderTypeMtl;
  public static String orderTypeSma;
  public static String orderTypeSpr;
  public static String orderTypeStp;
  public static String orderTypeVbl;
  public static String orderTypeOth;
  public static String orderConditionAon;
  public static String orderConditionFaf;
  public static String orderConditionFak;
  public static String orderConditionFok;
  public static String orderConditionHvo;
  public static String orderConditionMev;
  public static String orderConditionOco;
  public static String orderConditionPre;
  public static String orderConditionPri;
  public static String orderConditionPtr;
  public static String orderConditionSlo;
  public static String orderConditionOth;
  public static String orderStatusAct;
  public static String orderStatusCov;
  public static String orderStatusExp;
  public static String orderStatusMac;
  public static String orderStatusPma;
  public static String orderStatusRef;
  public static String orderStatusSus;
  public static String orderStatusWit;
  public static String orderStatusOth;
  public static String orderDurationDay;
  public static String orderDurationGtc;
  public static String orderDurationGtd;
  public static String orderDurationGtt;
  public static String orderDurationSes;
  public static String orderDurationOth;
  public static String contractTypeAu;
  public static String contractTypeCo;
  public static String contractTypeFw;
  public static String contractTypeFu;
  public static String contractTypeOp;
  public static String contractTypeOpFw;
  public static String contractTypeOpFu;
  public static String contractTypeOpSw;
  public static String contractTypeSp;
  public static String contractTypeSw;
  public static String contractTypeOt;
  public static String energyCommodityTypeNg;
  public static String energyCommodityTypeEl;
  public static String settlementMethodP;
  public static String settlementMethodO;
  public static String settlementMethodC;
  public static String optionStyleA;
  public static String optionStyleB;
  public static String optionStyleE;
  public static String optionStyleS;
  public static String optionStyleO;
  public static String optionTypeP;
  public static String optionTypeO;
  public static String optionTypeC;
  public static String durationN;
  public static String durationH;
  public static String durationD;
  public static String durationW;
  public static String durationM;
  public static String durationQ;
  public static String durationS;
  public static String durationY;
  public static String durationO;
  public static String loadTypeBl;
  public static String loadTypePl;
  public static String loadTypeOp;
  public static String loadTypeBh;
  public static String loadTypeSh;
  public static String loadTypeGd;
  public static String loadTypeOt;
  /**
   * dayOfWeekAl is the text for allDaysCode; the suffix AL appears only in its resource key.
   */
  public static String dayOfWeekAl;
  public static String dayOfWeekMo;
  public static String dayOfWeekTu;
  public static String dayOfWeekWe;
  public static String dayOfWeekTh;
  public static String dayOfWeekFr;
  public static String dayOfWeekSa;
  public static String dayOfWeekSu;
  public static String dayOfWeekXb;
  public static String actionTypeN;
  public static String actionTypeM;
  public static String actionTypeE;
  public static String actionTypeC;

  /**
   * Runs once when the class is initialized, after the field initializers above it in text order,
   * so the alias, canonical and shared names are already set. It fills everything that needs no
   * resource bundle, and every assignment here can be relied on even if load never runs.
   */
  static
  {
    // Collects the currency code of each installed locale into a list, keeping each code once.
    List currencyCodeL=new ArrayList();
    Locale[] locali=Locale.getAvailableLocales();
    for (int i=0;i<locali.length;i++)
    {
      try
      {
        // Currency.getInstance throws for a locale with no country or an unsupported one, and
        // returns null for a country without a currency, in which case toString throws; the catch
        // below drops such a locale and carries on with the rest.
        String valuta=Currency.getInstance(locali[i]).toString();
        // Many locales share a currency, so contains keeps each code once; two locales that both
        // give EUR add it only on the first. The check scans the whole list each time, which is
        // cheap for a few hundred short codes.
        if (!currencyCodeL.contains(valuta))
        {
          currencyCodeL.add(valuta);
        }
      }
      catch (Exception exp)
      {
        //non fare nulla
      }
    }
    // Sorts in natural String order, which for the three-letter upper-case codes is alphabetical.
    Collections.sort(currencyCodeL);

    // One slot larger than the code list so that index 0 can hold an empty string; with codes EUR
    // and USD the array becomes empty string, EUR, USD.
    currencyCodes=new String[currencyCodeL.size()+1];
    currencyCodes[0]="";
    int i=1;
    // i advances in the for-update together with the iterator, so the code at list position k
    // lands at array index k+1 and the whole array is filled with no gap.
    for (Iterator j=currencyCodeL.iterator();j.hasNext();i++)
    {
      currencyCodes[i]=(String) j.next();
    }

    // The subject texts are fixed here; Subscribe subjects exist only for Transactions,
    // TransactionActivity, Files and ServiceMemberStatus.
    inquireMembersSubject="Inquire.REMITTRS.Members";
    notifyMembersSubject="Notify.REMITTRS.Members";
    inquireTransactionsSubject="Inquire.REMITTRS.Transactions";
    notifyTransactionsSubject="Notify.REMITTRS.Transactions";
    subscribeTransactionsSubject="Subscribe.REMITTRS.Transactions";
    // Same text as notifyTransactionsSubject; notifyTransactionActivitySubject2 and
    // notifyFilesSubject2 below repeat their partners in the same way.
    notifyTransactionsSubject2="Notify.REMITTRS.Transactions";
    inquireTransactionHistorySubject="Inquire.REMITTRS.TransactionHistory";
    notifyTransactionHistorySubject="Notify.REMITTRS.TransactionHistory";
    inquireTransactionActivitySubject="Inquire.REMITTRS.TransactionActivity";
    notifyTransactionActivitySubject="Notify.REMITTRS.TransactionActivity";
    subscribeTransactionActivitySubject="Subscribe.REMITTRS.TransactionActivity";
    notifyTransactionActivitySubject2="Notify.REMITTRS.TransactionActivity";
    inquireFilesSubject="Inquire.REMITTRS.Files";
    notifyFilesSubject="Notify.REMITTRS.Files";
    subscribeFilesSubject="Subscribe.REMITTRS.Files";
    notifyFilesSubject2="Notify.REMITTRS.Files";
    inquireFileHistorySubject="Inquire.REMITTRS.FileHistory";
    notifyFileHistorySubject="Notify.REMITTRS.FileHistory";
    subscribeServiceMemberStatusSubject="Subscribe.REMITTRS.ServiceMemberStatus";
    notifyServiceMemberStatusSubject="Notify.REMITTRS.ServiceMemberStatus";
    // Fixed tool name, available before load.
    toolName="REMITTransactionReporting";
    // The Java literal holds a single backslash, the separator buildKey places between parts.
    SEP="\\";
    txt="txt";
    logExtension="log";
    csvExtension="csv";
    xmlExtension="xml";
    // Default size of 500 by 200 pixels.
    defaultSize=new Dimension(500,200);
    // The only assignment to enabled in this class.
    enabled=false;
    // Codes and levels are kept as digit strings, so they compare with equals against field texts
    // rather than as numbers.
    codeZero="0";
    codeOne="1";
    codeTwo="2";
    levelOne="1";
    levelTwo="2";
    levelThree="3";
    levelFour="4";
    levelFive="5";
    levelSix="6";
    stepOne="1";
    stepTwo="2";
    stepThree="3";
    stepFour="4";
    stepFive="5";
    stepSix="6";
    stepSeven="7";
    stepEight="8";
    // emptyText must be set before allDaysCode copies it further down in this block; if
    // allDaysCode were assigned first it would stay null, because static fields are assigned in
    // the order the block runs.
    emptyText="";
    // Property names used with windows, toggles and split panes; all fixed texts.
    tabGroupName="TB";
    toggleViewProperty="TOGGLE_VIEW";
    WINDOW_PROPERTY="WINDOW_PROPERTY";
    splitLocationProperty="SPLIT_LOCATION";
    // Set here before load, so putPrefixedColor always finds the prefix when loadColors runs.
    colorKeyPrefix="F//";
    eventSeqNumField="EvtSeqNum";
    trxTotField="TrxTot";
    trxWaitField="TrxWait";
    trxOkField="TrxOk";
    trxErrSField="TrxErrS";
    trxErrTField="TrxErrT";
    // The Alt counter names repeat the Field counter names exactly.
    trxTotAlt="TrxTot";
    trxWaitAlt="TrxWait";
    trxOkAlt="TrxOk";
    trxErrSAlt="TrxErrS";
    trxErrTAlt="TrxErrT";
    // Assigned here, not from resources, so it is usable before load.
    inquireCsTasksSubject="Inquire_CS_Tasks";
    // Data field names as fixed texts; their localized captions are the Label fields that load
    // fills from LB_ keys.
    keyIdField="KeyID";
    userColumn="User";
    insertDateField="InsertDate";
    insertTimeField="InsertTime";
    lastUpdDateField="LastUpdDate";
    lastUpdTimeField="LastUpdTime";
    fileNameField="FileName";
    fileRowNumField="FileRowNum";
    errorIdField="ErrorID";
    eventDescField="EventDesc";
    targetFileField="TargetFile";
    targetRowNumField="TargetRowNum";
    dwhSourceField="DWHSource";
    dwhTradeDateField="DWHTradeDate";
    dwhLinkIdentifierField="DWHLinkIdentifier";
    dwhMessageSequenceNumberField="DWHMessageSequenceNumber";
    // Same text as keyIdField.
    keyIdAlt="KeyID";
    marketParticipantIdField="MarketParticipantID";
    marketParticipantIdCodeTypeField="MarketParticipantIDCodeType";
    traderIdField="TraderID";
    counterpartyIdField="CounterpartyID";
    counterpartyIdCodeTypeField="CounterpartyIDCodeType";
    reportingEntityIdField="ReportingEntityID";
    reportingEntityIdCodeTypeField="ReportingEntityIDCodeType";
    beneficiaryIdField="BeneficiaryID";
    beneficiaryIdCodeTypeField="BeneficiaryIDCodeType";
    tradingCapacityField="TradingCapacity";
    buySellIndicatorField="BuySellIndicator";
    initiatorAggressorField="InitiatorAggressor";
    orderIdField="OrderID";
    orderTypeField="OrderType";
    orderConditionField="OrderCondition";
    orderStatusField="OrderStatus";
    minimumExecutionVolumeField="MinimumExecutionVolume";
    priceLimitField="PriceLimit";
    undisclosedVolumeField="UndisclosedVolume";
    orderDurationField="OrderDuration";
    contractIdField="ContractID";
    contractNameField="ContractName";
    contractTypeField="ContractType";
    energyCommodityTypeField="EnergyCommodityType";
    underlyingSymbolField="UnderlyingSymbol";
    settlementMethodField="SettlementMethod";
    ompIdField="OMPID";
    contractTradingHoursField="ContractTradingHours";
    lastTradingDateTimeField="LastTradingDateTime";
    transactionTimestampField="TransactionTimestamp";
    uniqueTransactionIdField="UniqueTransactionID";
    linkedTransactionIdField="LinkedTransactionID";
    linkedOrderIdField="LinkedOrderID";
    voiceBrokeredField="VoiceBrokered";
    priceField="Price";
    punField="PUN";
    priceCurrencyField="PriceCurrency";
    notionalAmountField="NotionalAmount";
    notionalCurrencyField="NotionalCurrency";
    quantityField="Quantity";
    totalNotionalContractQuantityField="TotalNotionalContractQuantity";
    quantityUnitField="QuantityUnit";
    terminationDateField="TerminationDate";
    optionStyleField="OptionStyle";
    optionTypeField="OptionType";
    optionExerciseDateField="OptionExerciseDate";
    optionStrikePriceField="OptionStrikePrice";
    deliveryPointZoneField="DeliveryPointZone";
    deliveryStartDateField="DeliveryStartDate";
    deliveryEndDateField="DeliveryEndDate";
    durationField="Duration";
    loadTypeField="LoadType";
    daysOfTheWeekField="DaysOfTheWeek";
    loadDeliveryIntervalsField="LoadDeliveryIntervals";
    deliveryCapacityField="DeliveryCapacity";
    quantityUnitDeliveryField="QuantityUnitDelivery";
    priceTimeIntervalQuantityField="PriceTimeIntervalQuantity";
    actionTypeField="ActionType";
    // Code values stay fixed in every language; only their display texts change through load.
    codeTypeAceCode="ACE";
    codeTypeLeiCode="LEI";
    codeTypeBicCode="BIC";
    codeTypeEicCode="EIC";
    codeTypeGlnCode="GLN";
    // Several one-letter codes repeat across groups, for example P for trading capacity,
    // settlement method and option type, so a code has meaning only together with the field it
    // belongs to.
    tradingCapacityPrincipalCode="P";
    tradingCapacityAgentCode="A";
    buySellBuyCode="B";
    buySellSellCode="S";
    buySellBsCode="C";
    initiatorICode="I";
    initiatorACode="A";
    initiatorSCode="S";
    orderTypeBloCode="BLO";
    orderTypeConCode="CON";
    orderTypeComCode="COM";
    orderTypeExcCode="EXC";
    orderTypeFhrCode="FHR";
    orderTypeIoiCode="IOI";
    orderTypeLimCode="LIM";
    orderTypeLinCode="LIN";
    orderTypeLisCode="LIS";
    orderTypeMarCode="MAR";
    orderTypeMtlCode="MTL";
    orderTypeSmaCode="SMA";
    orderTypeSprCode="SPR";
    orderTypeStpCode="STP";
    orderTypeVblCode="VBL";
    orderTypeOthCode="OTH";
    orderConditionAonCode="AON";
    orderConditionFafCode="FAF";
    orderConditionFakCode="FAK";
    orderConditionFokCode="FOK";
    orderConditionHvoCode="HVO";
    orderConditionMevCode="MEV";
    orderConditionOcoCode="OCO";
    orderConditionPreCode="PRE";
    orderConditionPriCode="PRI";
    orderConditionPtrCode="PTR";
    orderConditionSloCode="SLO";
    orderConditionOthCode="OTH";
    orderStatusActCode="ACT";
    orderStatusCovCode="COV";
    orderStatusExpCode="EXP";
    orderStatusMacCode="MAC";
    orderStatusPmaCode="PMA";
    orderStatusRefCode="REF";
    orderStatusSusCode="SUS";
    orderStatusWitCode="WIT";
    orderStatusOthCode="OTH";
    orderDurationDayCode="DAY";
    orderDurationGtcCode="GTC";
    orderDurationGtdCode="GTD";
    orderDurationGttCode="GTT";
    orderDurationSesCode="SES";
    orderDurationOthCode="OTH";
    contractTypeAuCode="AU";
    contractTypeCoCode="CO";
    contractTypeFwCode="FW";
    contractTypeFuCode="FU";
    contractTypeOpCode="OP";
    // Three contract type codes join two codes with an underscore.
    contractTypeOpFwCode="OP_FW";
    contractTypeOpFuCode="OP_FU";
    contractTypeOpSwCode="OP_SW";
    contractTypeSpCode="SP";
    contractTypeSwCode="SW";
    contractTypeOtCode="OT";
    energyNgCode="NG";
    energyElCode="EL";
    settlementPCode="P";
    settlementOCode="O";
    settlementCCode="C";
    optionStyleACode="A";
    optionStyleBCode="B";
    optionStyleECode="E";
    optionStyleSCode="S";
    optionStyleOCode="O";
    optionTypePCode="P";
    optionTypeOCode="O";
    optionTypeCCode="C";
    durationNCode="N";
    durationHCode="H";
    durationDCode="D";
    durationWCode="W";
    durationMCode="M";
    durationQCode="Q";
    durationSCode="S";
    durationYCode="Y";
    durationOCode="O";
    loadTypeBlCode="BL";
    loadTypePlCode="PL";
    loadTypeOpCode="OP";
    loadTypeBhCode="BH";
    loadTypeShCode="SH";
    loadTypeGdCode="GD";
    loadTypeOtCode="OT";
    // Copies emptyText, which must already be set at this point, so the all-days code is the empty
    // string.
    allDaysCode=emptyText;
    dayMoCode="MO";
    dayTuCode="TU";
    dayWeCode="WE";
    dayThCode="TH";
    dayFrCode="FR";
    daySaCode="SA";
    daySuCode="SU";
    dayXbCode="XB";
    actionNCode="N";
    actionMCode="M";
    actionECode="E";
    actionCCode="C";
  }

  /**
   * Replaces iconMap with a new map holding three icons keyed by the current typeError,
   * typeWarning and typeInformation texts. load calls it only after those texts are read; called
   * earlier, all three would go in under the null key and only the information icon, put last,
   * would remain.
   */
  private static void loadIcons(String resourceName)
  {
    iconMap=new HashMap();
    // ResourceLoader.getProperty returns an Object that is cast to ImageIcon, so a resource of
    // another type throws ClassCastException here, while a missing one is stored as null.
    iconMap.put(typeError,(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_Error"));
    iconMap.put(typeWarning,(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_Warning"));
    iconMap.put(typeInformation,(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_Information"));
  }

  /**
   * Returns the fixed text 170 on every call.
   */
  public static String getVersion()
  {
    return "170";
  }

  /**
   * True exactly when Constants.isRestricted() is false; the result is computed anew on each call
   * rather than cached.
   */
  public static boolean isAvailable()
  {
    return !Constants.isRestricted();
  }

  /**
   * Returns the lower-case extension of the file name, or null if it has none.
   */
  public static String getExtension(File file)
  {
    // Takes the text after the last dot of the file's own name, lower-cased. Examples: report.CSV
    // gives csv, archive.tar.gz gives gz, .profile gives null because the dot is first, and notes.
    // gives null because the dot is last.
    String extension=null;
    // getName returns only the last path element, so dots in directory names are never taken for
    // an extension.
    String name=file.getName();
    int lastIndexOf=name.lastIndexOf('.');
    // lastIndexOf returns -1 when there is no dot, which fails the first test; the second test
    // rejects a trailing dot, which would otherwise yield an empty extension.
    if (lastIndexOf>0&&lastIndexOf<name.length()-1)
    {
      // Lower-casing lets callers compare the result directly with csvExtension, xmlExtension and
      // the other lower-case extension texts.
      extension=name.substring(lastIndexOf+1).toLowerCase();
    }
    return extension;
  }

  /**
   * Sets every value of the map to null and then empties it; a null map is ignored and the call
   * just returns.
   */
  public static void clearMap(Map map)
  {
    if (map==null)
    {
      return;
    }
    // setValue changes a value but not the map's structure, so iterating the entry set while
    // calling it does not throw ConcurrentModificationException.
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
    {
      try
      {
        // An entry whose setValue throws is skipped by the empty catch, so one failing entry does
        // not stop the rest from being nulled.
        entry.setValue(null);
      }
      catch (Exception exp)
      {
      }
    }
    // Runs after the loop, so the map is empty when the method returns normally.
    map.clear();
    Object cleared=null;
  }

  /**
   * Joins the three parts with SEP: buildKey of A, B and 7 gives A\B\7.
   */
  public static String buildKey(String first,String second,Object third)
  {
    // first or second given as null is appended as the text null by StringBuffer, while third must
    // not be null because toString is called on it.
    return new StringBuffer().append(first).append(SEP).append(second).append(SEP).append(third.toString()).toString();
  }

  /**
   * Appends each entry as key, keySeparator, value, entrySeparator, then clears the map.
   */
  public static void appendEntries(Map map,StringBuffer buffer,char keySeparator,char entrySeparator)
  {
    // Entries are written in the map's iteration order, which for a HashMap is not the insertion
    // order. A null map throws NullPointerException here, unlike clearMap.
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
    {
      // Keys and values are cast to String, so a map holding other types throws ClassCastException
      // part-way, after earlier entries are already in the buffer.
      String key=(String) entry.getKey();
      String value=(String) entry.getValue();
      // Each entry ends with entrySeparator, the last one too: a map with a=1 and b=2 and
      // separators = and ; appends a=1;b=2; in some order. A null value is appended as the text
      // null.
      buffer.append(key).append(keySeparator).append(value).append(entrySeparator);
    }
    // Empties the caller's map through clearMap, so the map cannot be read again after this call.
    clearMap(map);
  }

  /**
   * Shows map in an AlignmentRenderer panel under header, inside a dialog from
   * ToolFrame.getMessagePane owned by window, and returns that dialog. A null window gives a
   * dialog with no owner frame.
   */
  public static MessageDialog showDetailDialog(Window window,String title,Map map,String header,int width,int height)
  {
    MessageDialog dialog=null;
    // The panel is built before the owner type is checked, so it is built even when no dialog
    // results.
    AlignmentRenderer panel=new AlignmentRenderer(header,map);
    // A null window is passed on as a null JFrame, which selects the JFrame form of
    // getMessagePane.
    if (window==null)
    {
      dialog=ToolFrame.getMessagePane((JFrame) null,false,title,panel,width,height);
    }
    else if (window instanceof JFrame)
    {
      // A JFrame owner selects the JFrame form of getMessagePane and a JDialog owner the JDialog
      // form; the casts pick the overload at compile time.
      dialog=ToolFrame.getMessagePane((JFrame) window,false,title,panel,width,height);
    }
    else if (window instanceof JDialog)
    {
      dialog=ToolFrame.getMessagePane((JDialog) window,false,title,panel,width,height);
    }
    // A window that is neither a JFrame nor a JDialog, such as a JWindow, matches no branch;
    // dialog stays null, nothing is shown and null is returned.
    if (dialog!=null)
    {
      // setResizable is applied before setVisible, so the dialog is resizable from the moment it
      // appears.
      dialog.setResizable(true);
      dialog.setVisible(true);
    }
    return dialog;
  }

  /**
   * Looks up the icon for a message type text; a text other than the three loaded type texts gives
   * null.
   */
  public static Icon getIcon(String type)
  {
    // iconMap is null until load has run loadIcons, so calling this earlier throws
    // NullPointerException.
    return (Icon) iconMap.get(type);
  }

  /**
   * Fills every localized text, icon, colour and list field from resourceName, in an order where
   * each step reads only what earlier steps set. Calling it again replaces the texts and builds
   * new lists rather than adding to the old ones.
   */
  public static void load(String resourceName)
  {
    // Colours come first; loadColors throws RuntimeException when the configuration file or its
    // properties cannot be found, and then none of the assignments below happen.
    loadColors(resourceName);
    // Each text comes from ResourceBundleRegistry.getString with the same resourceName, so all
    // texts of one load share one bundle.
    saveAsTemplateLabel=ResourceBundleRegistry.getString(resourceName,"LB_SAVE_AS_TEMPLATE");
    rootIcon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_ROOT");
    memberIcon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_MEMBER");
    member2Icon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_MEMBER2");
    memberBwIcon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_MEMBER_BW");
    member2BwIcon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_MEMBER2_BW");
    reportTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_REPORT_TYPE");
    // Captions for the data fields, in the same order as the field name assignments in the static
    // block.
    keyIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_KeyID");
    sourceLabel=ResourceBundleRegistry.getString(resourceName,"LB_Source");
    userLabel=ResourceBundleRegistry.getString(resourceName,"LB_User");
    statusLabel=ResourceBundleRegistry.getString(resourceName,"LB_Status");
    insertDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_Insert_Date");
    insertTimeLabel=ResourceBundleRegistry.getString(resourceName,"LB_Insert_Time");
    lastUpdateDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_Last_Update_Date");
    lastUpdateTimeLabel=ResourceBundleRegistry.getString(resourceName,"LB_Last_Update_Time");
    fileLabel=ResourceBundleRegistry.getString(resourceName,"LB_File");
    fileRowNumberLabel=ResourceBundleRegistry.getString(resourceName,"LB_File_Row_Number");
    errorIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_Error_ID");
    eventDescriptionLabel=ResourceBundleRegistry.getString(resourceName,"LB_Event_Description");
    targetFileLabel=ResourceBundleRegistry.getString(resourceName,"LB_Target_File");
    targetFileRowNumberLabel=ResourceBundleRegistry.getString(resourceName,"LB_Target_File_Row_Number");
    dwhSourceLabel=ResourceBundleRegistry.getString(resourceName,"LB_DWH_SOURCE");
    dwhTradeDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_DWH_TRADE_DATE");
    dwhLinkIdentifierLabel=ResourceBundleRegistry.getString(resourceName,"LB_DWH_LINKIDENTIFIER");
    dwhMessageSequenceNumberLabel=ResourceBundleRegistry.getString(resourceName,"LB_DWH_MESSAGESEQUENCENUMBER");
    marketParticipantIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_MarketParticipantID");
    marketParticipantIdCodeTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_MarketParticipantIDCodeType");
    traderIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_TraderID");
    counterpartyIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_CounterpartyID");
    counterpartyIdCodeTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_CounterpartyIDCodeType");
    reportingEntityIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_ReportingEntityID");
    reportingEntityIdCodeTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_ReportingEntityIDCodeType");
    beneficiaryIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_BeneficiaryID");
    beneficiaryIdCodeTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_BeneficiaryIDCodeType");
    tradingCapacityLabel=ResourceBundleRegistry.getString(resourceName,"LB_TradingCapacity");
    buySellIndicatorLabel=ResourceBundleRegistry.getString(resourceName,"LB_BuySellIndicator");
    initiatorAggressorLabel=ResourceBundleRegistry.getString(resourceName,"LB_InitiatorAggressor");
    orderIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderID");
    orderTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderType");
    orderConditionLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderCondition");
    orderStatusLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderStatus");
    minimumExecutionVolumeLabel=ResourceBundleRegistry.getString(resourceName,"LB_MinimumExecutionVolume");
    priceLimitLabel=ResourceBundleRegistry.getString(resourceName,"LB_PriceLimit");
    undisclosedVolumeLabel=ResourceBundleRegistry.getString(resourceName,"LB_UndisclosedVolume");
    orderDurationLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderDuration");
    contractIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_ContractID");
    contractNameLabel=ResourceBundleRegistry.getString(resourceName,"LB_ContractName");
    contractTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_ContractType");
    energyCommodityTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_EnergyCommodityType");
    underlyingSymbolLabel=ResourceBundleRegistry.getString(resourceName,"LB_UnderlyingSymbol");
    settlementMethodLabel=ResourceBundleRegistry.getString(resourceName,"LB_SettlementMethod");
    ompIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_OMPID");
    contractTradingHoursLabel=ResourceBundleRegistry.getString(resourceName,"LB_ContractTradingHours");
    lastTradingDateTimeLabel=ResourceBundleRegistry.getString(resourceName,"LB_LastTradingDateTime");
    transactionTimestampLabel=ResourceBundleRegistry.getString(resourceName,"LB_TransactionTimestamp");
    uniqueTransactionIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_UniqueTransactionID");
    linkedTransactionIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_LinkedTransactionID");
    linkedOrderIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_LinkedOrderID");
    voiceBrokeredLabel=ResourceBundleRegistry.getString(resourceName,"LB_VoiceBrokered");
    priceLabel=ResourceBundleRegistry.getString(resourceName,"LB_Price");
    punLabel=ResourceBundleRegistry.getString(resourceName,"LB_PUN");
    priceCurrencyLabel=ResourceBundleRegistry.getString(resourceName,"LB_PriceCurrency");
    notionalAmountLabel=ResourceBundleRegistry.getString(resourceName,"LB_NotionalAmount");
    notionalCurrencyLabel=ResourceBundleRegistry.getString(resourceName,"LB_NotionalCurrency");
    quantityLabel=ResourceBundleRegistry.getString(resourceName,"LB_Quantity");
    totalNotionalContractQuantityLabel=ResourceBundleRegistry.getString(resourceName,"LB_TotalNotionalContractQuantity");
    quantityUnitLabel=ResourceBundleRegistry.getString(resourceName,"LB_QuantityUnit");
    terminationDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_TerminationDate");
    optionStyleLabel=ResourceBundleRegistry.getString(resourceName,"LB_OptionStyle");
    optionTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_OptionType");
    optionExerciseDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_OptionExerciseDate");
    optionStrikePriceLabel=ResourceBundleRegistry.getString(resourceName,"LB_OptionStrikePrice");
    deliveryPointZoneLabel=ResourceBundleRegistry.getString(resourceName,"LB_DeliveryPointZone");
    deliveryStartDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_DeliveryStartDate");
    deliveryEndDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_DeliveryEndDate");
    durationLabel=ResourceBundleRegistry.getString(resourceName,"LB_Duration");
    loadTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_LoadType");
    daysOfTheWeekLabel=ResourceBundleRegistry.getString(resourceName,"LB_DaysOfTheWeek");
    loadDeliveryIntervalsLabel=ResourceBundleRegistry.getString(resourceName,"LB_LoadDeliveryIntervals");
    deliveryCapacityLabel=ResourceBundleRegistry.getString(resourceName,"LB_DeliveryCapacity");
    quantityUnitDeliveryLabel=ResourceBundleRegistry.getString(resourceName,"LB_QuantityUnitDelivery");
    priceTimeIntervalQuantityLabel=ResourceBundleRegistry.getString(resourceName,"LB_PriceTimeIntervalQuantity");
    actionTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_ActionType");
    // Display texts for the fixed codes; each must be read before the option list that contains it
    // is built below.
    codeTypeAce=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_ACE");
    codeTypeLei=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_LEI");
    codeTypeBic=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_BIC");
    codeTypeEic=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_EIC");
    codeTypeGln=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_GLN");
    // The report type texts are read here, in the middle of the code texts, but used only when
    // reportTypes is built below.
    reportTypeTrade=ResourceBundleRegistry.getString(resourceName,"USR_REPORT_TYPE_TRADE");
    reportTypePosition=ResourceBundleRegistry.getString(resourceName,"USR_REPORT_TYPE_POSITION");
    reportTypeLifecycle=ResourceBundleRegistry.getString(resourceName,"USR_REPORT_TYPE_LIFECYCLE");
    tradingCapacityPrincipal=ResourceBundleRegistry.getString(resourceName,"USR_Trading_Capacity_Principal");
    tradingCapacityAgent=ResourceBundleRegistry.getString(resourceName,"USR_Trading_Capacity_Agent");
    buySellIndicatorBuy=ResourceBundleRegistry.getString(resourceName,"USR_BuySell_Indicator_Buy");
    buySellIndicatorSell=ResourceBundleRegistry.getString(resourceName,"USR_BuySell_Indicator_Sell");
    buySellIndicatorBs=ResourceBundleRegistry.getString(resourceName,"USR_BuySell_Indicator_BS");
    initiatorAggressorI=ResourceBundleRegistry.getString(resourceName,"USR_Initiator_Aggressor_I");
    initiatorAggressorA=ResourceBundleRegistry.getString(resourceName,"USR_Initiator_Aggressor_A");
    initiatorAggressorS=ResourceBundleRegistry.getString(resourceName,"USR_Initiator_Aggressor_S");
    orderTypeBlo=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_BLO");
    orderTypeCon=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_CON");
    orderTypeCom=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_COM");
    orderTypeExc=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_EXC");
    orderTypeFhr=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_FHR");
    orderTypeIoi=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_IOI");
    orderTypeLim=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_LIM");
    orderTypeLin=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_LIN");
    orderTypeLis=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_LIS");
    orderTypeMar=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_MAR");
    orderTypeMtl=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_MTL");
    orderTypeSma=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_SMA");
    orderTypeSpr=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_SPR");
    orderTypeStp=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_STP");
    orderTypeVbl=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_VBL");
    orderTypeOth=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_OTH");
    orderConditionAon=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_AON");
    orderConditionFaf=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_FAF");
    orderConditionFak=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_FAK");
    orderConditionFok=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_FOK");
    orderConditionHvo=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_HVO");
    orderConditionMev=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_MEV");
    orderConditionOco=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_OCO");
    orderConditionPre=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_PRE");
    orderConditionPri=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_PRI");
    orderConditionPtr=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_PTR");
    orderConditionSlo=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_SLO");
    orderConditionOth=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_OTH");
    orderStatusAct=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_ACT");
    orderStatusCov=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_COV");
    orderStatusExp=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_EXP");
    orderStatusMac=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_MAC");
    orderStatusPma=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_PMA");
    orderStatusRef=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_REF");
    orderStatusSus=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_SUS");
    orderStatusWit=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_WIT");
    orderStatusOth=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_OTH");
    orderDurationDay=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_DAY");
    orderDurationGtc=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_GTC");
    orderDurationGtd=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_GTD");
    orderDurationGtt=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_GTT");
    orderDurationSes=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_SES");
    orderDurationOth=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_OTH");
    contractTypeAu=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_AU");
    contractTypeCo=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_CO");
    contractTypeFw=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_FW");
    contractTypeFu=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_FU");
    contractTypeOp=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OP");
    contractTypeOpFw=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OP_FW");
    contractTypeOpFu=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OP_FU");
    contractTypeOpSw=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OP_SW");
    contractTypeSp=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_SP");
    contractTypeSw=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_SW");
    contractTypeOt=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OT");
    energyCommodityTypeNg=ResourceBundleRegistry.getString(resourceName,"USR_Energy_Commodity_Type_NG");
    energyCommodityTypeEl=ResourceBundleRegistry.getString(resourceName,"USR_Energy_Commodity_Type_EL");
    settlementMethodP=ResourceBundleRegistry.getString(resourceName,"USR_SettlementMethod_P");
    settlementMethodO=ResourceBundleRegistry.getString(resourceName,"USR_SettlementMethod_O");
    settlementMethodC=ResourceBundleRegistry.getString(resourceName,"USR_SettlementMethod_C");
    optionStyleA=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_A");
    optionStyleB=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_B");
    optionStyleE=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_E");
    optionStyleS=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_S");
    optionStyleO=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_O");
    optionTypeP=ResourceBundleRegistry.getString(resourceName,"USR_Option_Type_P");
    optionTypeO=ResourceBundleRegistry.getString(resourceName,"USR_Option_Type_O");
    optionTypeC=ResourceBundleRegistry.getString(resourceName,"USR_Option_Type_C");
    durationN=ResourceBundleRegistry.getString(resourceName,"USR_Duration_N");
    durationH=ResourceBundleRegistry.getString(resourceName,"USR_Duration_H");
    durationD=ResourceBundleRegistry.getString(resourceName,"USR_Duration_D");
    durationW=ResourceBundleRegistry.getString(resourceName,"USR_Duration_W");
    durationM=ResourceBundleRegistry.getString(resourceName,"USR_Duration_M");
    durationQ=ResourceBundleRegistry.getString(resourceName,"USR_Duration_Q");
    durationS=ResourceBundleRegistry.getString(resourceName,"USR_Duration_S");
    durationY=ResourceBundleRegistry.getString(resourceName,"USR_Duration_Y");
    durationO=ResourceBundleRegistry.getString(resourceName,"USR_Duration_O");
    loadTypeBl=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_BL");
    loadTypePl=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_PL");
    loadTypeOp=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_OP");
    loadTypeBh=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_BH");
    loadTypeSh=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_SH");
    loadTypeGd=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_GD");
    loadTypeOt=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_OT");
    dayOfWeekAl=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_AL");
    dayOfWeekMo=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_MO");
    dayOfWeekTu=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_TU");
    dayOfWeekWe=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_WE");
    dayOfWeekTh=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_TH");
    dayOfWeekFr=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_FR");
    dayOfWeekSa=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_SA");
    dayOfWeekSu=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_SU");
    dayOfWeekXb=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_XB");
    actionTypeN=ResourceBundleRegistry.getString(resourceName,"USR_Action_Type_N");
    actionTypeM=ResourceBundleRegistry.getString(resourceName,"USR_Action_Type_M");
    actionTypeE=ResourceBundleRegistry.getString(resourceName,"USR_Action_Type_E");
    actionTypeC=ResourceBundleRegistry.getString(resourceName,"USR_Action_Type_C");
    // Option lists are built only after every text they hold has been read above; building one
    // earlier would put null entries into it.
    reportTypes=new ArrayList(3);
    reportTypes.add(reportTypeTrade);
    reportTypes.add(reportTypePosition);
    reportTypes.add(reportTypeLifecycle);
    codeTypes=new ArrayList(5);
    codeTypes.add(codeTypeAce);
    codeTypes.add(codeTypeLei);
    codeTypes.add(codeTypeBic);
    codeTypes.add(codeTypeEic);
    codeTypes.add(codeTypeGln);
    // Two entries, principal then agent, matching the codes P and A.
    tradingCapacities=new ArrayList(3);
    tradingCapacities.add(tradingCapacityPrincipal);
    tradingCapacities.add(tradingCapacityAgent);
    buySellIndicators=new ArrayList(3);
    buySellIndicators.add(buySellIndicatorBuy);
    buySellIndicators.add(buySellIndicatorSell);
    buySellIndicators.add(buySellIndicatorBs);
    initiatorAggressors=new ArrayList(3);
    initiatorAggressors.add(initiatorAggressorI);
    initiatorAggressors.add(initiatorAggressorA);
    initiatorAggressors.add(initiatorAggressorS);
    // Sixteen order type texts, in the same order as the codes BLO through OTH in the static
    // block.
    orderTypes=new ArrayList(16);
    orderTypes.add(orderTypeBlo);
    orderTypes.add(orderTypeCon);
    orderTypes.add(orderTypeCom);
    orderTypes.add(orderTypeExc);
    orderTypes.add(orderTypeFhr);
    orderTypes.add(orderTypeIoi);
    orderTypes.add(orderTypeLim);
    orderTypes.add(orderTypeLin);
    orderTypes.add(orderTypeLis);
    orderTypes.add(orderTypeMar);
    orderTypes.add(orderTypeMtl);
    orderTypes.add(orderTypeSma);
    orderTypes.add(orderTypeSpr);
    orderTypes.add(orderTypeStp);
    orderTypes.add(orderTypeVbl);
    orderTypes.add(orderTypeOth);
    // Twelve condition texts in the order of the codes AON through OTH.
    orderConditions=new ArrayList(12);
    orderConditions.add(orderConditionAon);
    orderConditions.add(orderConditionFaf);
    orderConditions.add(orderConditionFak);
    orderConditions.add(orderConditionFok);
    orderConditions.add(orderConditionHvo);
    orderConditions.add(orderConditionMev);
    orderConditions.add(orderConditionOco);
    orderConditions.add(orderConditionPre);
    orderConditions.add(orderConditionPri);
    orderConditions.add(orderConditionPtr);
    orderConditions.add(orderConditionSlo);
    orderConditions.add(orderConditionOth);
    // Nine order status texts in the order of the codes ACT through OTH.
    orderStatuses=new ArrayList(9);
    orderStatuses.add(orderStatusAct);
    orderStatuses.add(orderStatusCov);
    orderStatuses.add(orderStatusExp);
    orderStatuses.add(orderStatusMac);
    orderStatuses.add(orderStatusPma);
    orderStatuses.add(orderStatusRef);
    orderStatuses.add(orderStatusSus);
    orderStatuses.add(orderStatusWit);
    orderStatuses.add(orderStatusOth);
    orderDurations=new ArrayList(6);
    orderDurations.add(orderDurationDay);
    orderDurations.add(orderDurationGtc);
    orderDurations.add(orderDurationGtd);
    orderDurations.add(orderDurationGtt);
    orderDurations.add(orderDurationSes);
    orderDurations.add(orderDurationOth);
    // Eleven contract type texts in the order of the codes AU through OT, including the three
    // joined codes.
    contractTypes=new ArrayList(11);
    contractTypes.add(contractTypeAu);
    contractTypes.add(contractTypeCo);
    contractTypes.add(contractTypeFw);
    contractTypes.add(contractTypeFu);
    contractTypes.add(contractTypeOp);
    contractTypes.add(contractTypeOpFw);
    contractTypes.add(contractTypeOpFu);
    contractTypes.add(contractTypeOpSw);
    contractTypes.add(contractTypeSp);
    contractTypes.add(contractTypeSw);
    contractTypes.add(contractTypeOt);
    energyCommodityTypes=new ArrayList(2);
    energyCommodityTypes.add(energyCommodityTypeNg);
    energyCommodityTypes.add(energyCommodityTypeEl);
    settlementMethods=new ArrayList(3);
    settlementMethods.add(settlementMethodP);
    settlementMethods.add(settlementMethodO);
    settlementMethods.add(settlementMethodC);
    optionStyles=new ArrayList(5);
    optionStyles.add(optionStyleA);
    optionStyles.add(optionStyleB);
    optionStyles.add(optionStyleE);
    optionStyles.add(optionStyleS);
    optionStyles.add(optionStyleO);
    optionTypes=new ArrayList(3);
    optionTypes.add(optionTypeP);
    optionTypes.add(optionTypeO);
    optionTypes.add(optionTypeC);
    // Nine duration texts in the order of the codes N, H, D, W, M, Q, S, Y, O.
    durations=new ArrayList(9);
    durations.add(durationN);
    durations.add(durationH);
    durations.add(durationD);
    durations.add(durationW);
    durations.add(durationM);
    durations.add(durationQ);
    durations.add(durationS);
    durations.add(durationY);
    durations.add(durationO);
    loadTypes=new ArrayList(7);
    loadTypes.add(loadTypeBl);
    loadTypes.add(loadTypePl);
    loadTypes.add(loadTypeOp);
    loadTypes.add(loadTypeBh);
    loadTypes.add(loadTypeSh);
    loadTypes.add(loadTypeGd);
    loadTypes.add(loadTypeOt);
    // The all-days text comes first, ahead of the seven single days and the XB text.
    daysOfTheWeek=new ArrayList(9);
    daysOfTheWeek.add(dayOfWeekAl);
    daysOfTheWeek.add(dayOfWeekMo);
    daysOfTheWeek.add(dayOfWeekTu);
    daysOfTheWeek.add(dayOfWeekWe);
    daysOfTheWeek.add(dayOfWeekTh);
    daysOfTheWeek.add(dayOfWeekFr);
    daysOfTheWeek.add(dayOfWeekSa);
    daysOfTheWeek.add(dayOfWeekSu);
    daysOfTheWeek.add(dayOfWeekXb);
    actionTypes=new ArrayList(4);
    actionTypes.add(actionTypeN);
    actionTypes.add(actionTypeM);
    actionTypes.add(actionTypeE);
    actionTypes.add(actionTypeC);
    // Fixed unit strings, not read from resources, sixteen in all from KW to GJ/d.
    deliveryCapacityUnits=new ArrayList();
    deliveryCapacityUnits.add("KW");
    deliveryCapacityUnits.add("KWh/h");
    deliveryCapacityUnits.add("KWh/d");
    deliveryCapacityUnits.add("MW");
    deliveryCapacityUnits.add("MWh/h");
    deliveryCapacityUnits.add("MWh/d");
    deliveryCapacityUnits.add("GW");
    deliveryCapacityUnits.add("GWh/h");
    deliveryCapacityUnits.add("GWh/d");
    deliveryCapacityUnits.add("Therm/d");
    deliveryCapacityUnits.add("KTherm/d");
    deliveryCapacityUnits.add("MTherm/d");
    deliveryCapacityUnits.add("cm/d");
    deliveryCapacityUnits.add("mcm/d");
    deliveryCapacityUnits.add("MMBtu/d");
    deliveryCapacityUnits.add("GJ/d");
    // Read from FIX_SeqNo like fixStatusField and fixSourceField below.
    fixSeqNo=ResourceBundleRegistry.getString(resourceName,"FIX_SeqNo");
    lastUpDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_LastUpDate");
    lastUpTimeLabel=ResourceBundleRegistry.getString(resourceName,"LB_LastUpTime");
    keepWndOpenedCaption=ResourceBundleRegistry.getString(resourceName,"LB_KeepWndOpened");
    cancelCaption=ResourceBundleRegistry.getString(resourceName,"LB_Cancel");
    okCaption=ResourceBundleRegistry.getString(resourceName,"LB_Ok");
    insertDateCaption=ResourceBundleRegistry.getString(resourceName,"LB_InsertDate");
    insertTimeCaption=ResourceBundleRegistry.getString(resourceName,"LB_InsertTime");
    // Reads the same key, LB_Status, as statusLabel above, so both hold the same text.
    statusCaption=ResourceBundleRegistry.getString(resourceName,"LB_Status");
    // Unlike the data field names set in the static block, these field names come from the
    // resource bundle, so they are null until load.
    tradeStatusField=ResourceBundleRegistry.getString(resourceName,"F_TRADE_STATUS");
    operationField=ResourceBundleRegistry.getString(resourceName,"F_OPERATION");
    transactionReportingMktIdField=ResourceBundleRegistry.getString(resourceName,"TRANSACTION_REPORTING_MKT_ID");
    serviceIdField=ResourceBundleRegistry.getString(resourceName,"F_SERVICE_ID");
    typeField=ResourceBundleRegistry.getString(resourceName,"F_TYPE");
    fileField=ResourceBundleRegistry.getString(resourceName,"F_FILE");
    transactionsViewerTab=ResourceBundleRegistry.getString(resourceName,"TAB_TRANSACTIONS_VIEWER");
    filesViewerTab=ResourceBundleRegistry.getString(resourceName,"TAB_FILES_VIEWER");
    transactionActivityViewerTab=ResourceBundleRegistry.getString(resourceName,"TAB_TRANSACTION_ACTIVITY_VIEWER");
    fixStatusField=ResourceBundleRegistry.getString(resourceName,"FIX_Status");
    fixSourceField=ResourceBundleRegistry.getString(resourceName,"FIX_Source");
    transactionActivityMessageIdField=ResourceBundleRegistry.getString(resourceName,"F_TRANSACTION_ACTIVITY_MESSAGE_ID");
    dateField=ResourceBundleRegistry.getString(resourceName,"F_DATE");
    timeField=ResourceBundleRegistry.getString(resourceName,"F_TIME");
    userField=ResourceBundleRegistry.getString(resourceName,"F_USER");
    messageField=ResourceBundleRegistry.getString(resourceName,"F_MESSAGE");
    // These three texts also become the keys of iconMap, so they must be set before loadIcons runs
    // at the end of this method.
    typeInformation=ResourceBundleRegistry.getString(resourceName,"USR_TYPE_INFORMATION");
    typeWarning=ResourceBundleRegistry.getString(resourceName,"USR_TYPE_WARNING");
    typeError=ResourceBundleRegistry.getString(resourceName,"USR_TYPE_ERROR");
    sourceManual=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_MANUAL");
    sourceFile=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_FILE");
    sourceFix=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_FIX");
    sourceFileSftp=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_FILE_SFTP");
    sourceService=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_SERVICE");
    sourceAutomatic=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_AUTOMATIC");
    transactionStatusAborted=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Aborted");
    transactionStatusWaitingValidation=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Waiting_Validation");
    transactionStatusStored=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Stored");
    transactionStatusWaitingTrResponse=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Waiting_TR_response");
    transactionStatusOk=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Ok");
    transactionStatusException=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Exception");
    transactionStatusSendError=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Send_Error");
    transactionStatusWaitingAck=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_WaitingACK");
    // Eight statuses, with Aborted placed after Send Error rather than first as in the assignments
    // above.
    transactionStatuses=new ArrayList(8);
    transactionStatuses.add(transactionStatusWaitingValidation);
    transactionStatuses.add(transactionStatusStored);
    transactionStatuses.add(transactionStatusWaitingTrResponse);
    transactionStatuses.add(transactionStatusOk);
    transactionStatuses.add(transactionStatusException);
    transactionStatuses.add(transactionStatusSendError);
    transactionStatuses.add(transactionStatusAborted);
    transactionStatuses.add(transactionStatusWaitingAck);
    // Six sources; file over SFTP is placed right after file, ahead of FIX.
    sources=new ArrayList(6);
    sources.add(sourceManual);
    sources.add(sourceFile);
    sources.add(sourceFileSftp);
    sources.add(sourceFix);
    sources.add(sourceService);
    sources.add(sourceAutomatic);
    // The two file sources, the same String objects that sources holds.
    fileSources=new ArrayList(2);
    fileSources.add(sourceFile);
    fileSources.add(sourceFileSftp);
    // Information, warning and error, the same order as the icon keys.
    messageTypes=new ArrayList(3);
    messageTypes.add(typeInformation);
    messageTypes.add(typeWarning);
    messageTypes.add(typeError);
    // UTC offsets from -12 to +13
    utcOffsets=new ArrayList();
    // Pattern 00 pads to two digits and the default negative form adds a minus sign, so -12 gives
    // -12 and -1 gives -01; the loop stops before 0.
    DecimalFormat format=new DecimalFormat("00");
    for (int i=-12;i<0;i++)
    {
      String offset=format.format(i);
      utcOffsets.add(offset);
    }
    // The plus sign in +00 is a literal prefix, so 0 gives +00 and 13 gives +13; together with the
    // loop above this adds 26 entries.
    DecimalFormat format1=new DecimalFormat("+00");
    for (int i=0;i<=13;i++)
    {
      String offset=format1.format(i);
      utcOffsets.add(offset);
    }
    // Task field names from the FIELD_ keys.
    fieldActive=ResourceBundleRegistry.getString(resourceName,"FIELD_ACTIVE");
    fieldCommand=ResourceBundleRegistry.getString(resourceName,"FIELD_Command");
    fieldTaskDs=ResourceBundleRegistry.getString(resourceName,"FIELD_TASK_DS");
    fieldTaskId=ResourceBundleRegistry.getString(resourceName,"FIELD_TASK_ID");
    fieldTaskName=ResourceBundleRegistry.getString(resourceName,"FIELD_TASK_NAME");
    // Must run after typeError, typeWarning and typeInformation are read above, since they become
    // the icon keys.
    loadIcons(resourceName);
    // Called last, after every other field this method sets has its value.
    FieldNameMapper.load();
  }

  /**
   * Parses rgb as three comma-separated integers and stores the Color under key in colorMap; a
   * null rgb stores nothing. Example: 255, 128,0 becomes Color(255,128,0).
   */
  private static void putColor(String key,String rgb)
  {
    // The map is created on first use and never cleared here, so names from earlier calls stay in
    // it.
    if (colorMap==null)
    {
      colorMap=new HashMap();
    }
    if (rgb!=null)
    {
      // Tokens are split on commas only; text after the third comma is ignored, so 1,2,3,4 uses 1,
      // 2 and 3.
      StringTokenizer tokenizer=new StringTokenizer(rgb,",");
      Color color=null;
      try
      {
        // trim allows spaces around each number. With fewer than three tokens nextToken throws
        // NoSuchElementException, which the catch below does not handle and which leaves this
        // method.
        int red=Integer.parseInt(tokenizer.nextToken().trim());
        int green=Integer.parseInt(tokenizer.nextToken().trim());
        int blue=Integer.parseInt(tokenizer.nextToken().trim());
        // Color throws IllegalArgumentException for a component outside 0 to 255, and this too is
        // not caught here.
        color=new Color(red,green,blue);
      }
      catch (NumberFormatException exp)
      {
        // Only a non-numeric component is handled: the trace is printed and the method goes on
        // with color still null.
        exp.printStackTrace();
      }
      // After a NumberFormatException the key is stored with a null value, so a lookup of that
      // name yields null rather than an older colour.
      colorMap.put(key,color);
    }
  }

  /**
   * Same parsing as putColor, but the key gets colorKeyPrefix in front and the result goes to
   * prefixedColorMap.
   */
  private static void putPrefixedColor(String key,String rgb)
  {
    // With the prefix F// set in the static block, the name Header becomes F//Header.
    String prefixedKey=colorKeyPrefix+key;
    if (prefixedColorMap==null)
    {
      prefixedColorMap=new HashMap();
    }
    if (rgb!=null)
    {
      StringTokenizer tokenizer=new StringTokenizer(rgb,",");
      Color color=null;
      try
      {
        int red=Integer.parseInt(tokenizer.nextToken().trim());
        int green=Integer.parseInt(tokenizer.nextToken().trim());
        int blue=Integer.parseInt(tokenizer.nextToken().trim());
        color=new Color(red,green,blue);
      }
      catch (NumberFormatException exp)
      {
        exp.printStackTrace();
      }
      // As in putColor, a non-numeric component leaves a null value under the prefixed key.
      prefixedColorMap.put(prefixedKey,color);
    }
  }

  /**
   * Reads the configuration file named for resourceName and passes every entry whose key starts
   * with COL_ to parseColorEntry.
   */
  public static void loadColors(String resourceName)
  {
    // A null file name stops the load with RuntimeException before any file is read.
    String configFile=Constants.getConfigurationFile(resourceName);
    if (configFile==null)
    {
      throw new RuntimeException("Unable to load configuration : configuration file=null");
    }
    // This ResourceLoader is named in full because it is a different class from the imported
    // ResourceLoader that reads icons.
    Properties properties=it.brilevik.gatemarket.util.ResourceLoader.loadProperties(configFile);
    if (properties==null)
    {
      // Properties that cannot be loaded also stop the load with RuntimeException, so load itself
      // never gets past its first step.
      throw new RuntimeException("Unable to load file "+configFile);
    }
    // Properties.keys enumerates in no defined order, so if two COL_ entries carry the same colour
    // name, which one ends up in the maps is not predictable.
    Enumeration enumeration=properties.keys();
    while (enumeration.hasMoreElements())
    {
      String key=(String) enumeration.nextElement();
      String property=properties.getProperty(key);
      // The test is case-sensitive, and every other key in the file is skipped.
      if (key.startsWith("COL_"))
      {
        // Only the value is parsed; the COL_ key serves just to select the entry, and the colour
        // name comes from the value.
        parseColorEntry(key,property);
      }
    }
  }

  /**
   * Parses an entry of the form "name;r,g,b;r,g,b".
   */
  private static void parseColorEntry(String key,String value)
  {
    // StringTokenizer merges adjacent delimiters, so an empty part between two semicolons is
    // skipped rather than read as an empty token.
    StringTokenizer tokenizer=new StringTokenizer(value,";");
    // The colour name is the first part of the value, not the property key. With fewer than three
    // parts, nextToken throws NoSuchElementException, which leaves loadColors and load.
    String name=tokenizer.nextToken().trim();
    String color=tokenizer.nextToken().trim();
    String prefixedColor=tokenizer.nextToken().trim();
    // Example: Header;255,0,0;0,0,255 stores Header as Color(255,0,0) in colorMap and F//Header as
    // Color(0,0,255) in prefixedColorMap.
    putColor(name,color);
    putPrefixedColor(name,prefixedColor);
  }

  /**
   * Returns the nearest MemberView among the component's ancestors, or null if there is none. The
   * search starts at the parent, so the component itself is never returned.
   */
  public static MemberView findMemberPanel(JComponent component)
  {
    // Walks the getParent chain, which can pass plain AWT containers and reach the top-level
    // window; a null component throws NullPointerException at the first getParent call.
    for (Container parent=component.getParent();parent!=null;parent=parent.getParent())
    {
      if (parent instanceof MemberView)
      {
        return (MemberView) parent;
      }
    }
    return null;
  }
}
