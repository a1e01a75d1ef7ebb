/*
 * Declares the text an implementer supplies: 123 numbered abstract getters and five default
 * methods for the settings dialog's find, find-all, clear and cancel buttons and its title. A
 * concrete implementer has to define every numbered getter, while the five labels fall back to
 * fixed English words unless overridden. No method takes an argument, so each value depends only
 * on the implementing object's own state.
 */
package unnamed;

/**
 * Supplies 123 text values, one getter per slot, numbered getText1 to getText123, and the labels
 * of the tabbed settings dialog.
 * Nothing shown constrains what each returns, so an implementation may return null or empty for
 * any slot. Callers pick a slot by method rather than by index, so adding a value means adding a
 * new getter here and implementing it in every class that implements this interface. The numbering
 * is part of the contract: renumbering or removing a getter breaks every implementer and caller at
 * compile time, which is the only check on consistency.
 */
public interface TextSource {

	/**
	 * Interface methods are implicitly public and abstract, so both modifiers here and on the
	 * getters below change nothing; dropping them keeps the same contract.
	 */
	public abstract String getText1();

	public abstract String getText2();

	public abstract String getText3();

	public abstract String getText4();

	public abstract String getText5();

	public abstract String getText6();

	public abstract String getText7();

	public abstract String getText8();

	public abstract String getText9();

	public abstract String getText10();

	public abstract String getText11();

	public abstract String getText12();

	public abstract String getText13();

	public abstract String getText14();

	public abstract String getText15();

	public abstract String getText16();

	public abstract String getText17();

	public abstract String getText18();

	public abstract String getText19();

	public abstract String getText20();

	public abstract String getText21();

	public abstract String getText22();

	public abstract String getText23();

	public abstract String getText24();

	public abstract String getText25();

	public abstract String getText26();

	public abstract String getText27();

	public abstract String getText28();

	public abstract String getText29();

	public abstract String getText30();

	public abstract String getText31();

	public abstract String getText32();

	public abstract String getText33();

	public abstract String getText34();

	public abstract String getText35();

	public abstract String getText36();

	public abstract String getText37();

	public abstract String getText38();

	public abstract String getText39();

	public abstract String getText40();

	public abstract String getText41();

	public abstract String getText42();

	public abstract String getText43();

	public abstract String getText44();

	public abstract String getText45();

	public abstract String getText46();

	public abstract String getText47();

	public abstract String getText48();

	public abstract String getText49();

	public abstract String getText50();

	public abstract String getText51();

	public abstract String getText52();

	public abstract String getText53();

	public abstract String getText54();

	public abstract String getText55();

	public abstract String getText56();

	public abstract String getText57();

	public abstract String getText58();

	public abstract String getText59();

	public abstract String getText60();

	public abstract String getText61();

	public abstract String getText62();

	public abstract String getText63();

	public abstract String getText64();

	public abstract String getText65();

	public abstract String getText66();

	public abstract String getText67();

	public abstract String getText68();

	public abstract String getText69();

	public abstract String getText70();

	public abstract String getText71();

	public abstract String getText72();

	public abstract String getText73();

	public abstract String getText74();

	public abstract String getText75();

	public abstract String getText76();

	public abstract String getText77();

	public abstract String getText78();

	public abstract String getText79();

	public abstract String getText80();

	public abstract String getText81();

	public abstract String getText82();

	public abstract String getText83();

	public abstract String getText84();

	public abstract String getText85();

	public abstract String getText86();

	public abstract String getText87();

	public abstract String getText88();

	public abstract String getText89();

	public abstract String getText90();

	public abstract String getText91();

	public abstract String getText92();

	public abstract String getText93();

	public abstract String getText94();

	public abstract String getText95();

	public abstract String getText96();

	public abstract String getText97();

	public abstract String getText98();

	public abstract String getText99();

	public abstract String getText100();

	public abstract String getText101();

	public abstract String getText102();

	public abstract String getText103();

	public abstract String getText104();

	public abstract String getText105();

	public abstract String getText106();

	public abstract String getText107();

	public abstract String getText108();

	public abstract String getText109();

	public abstract String getText110();

	public abstract String getText111();

	public abstract String getText112();

	public abstract String getText113();

	public abstract String getText114();

	public abstract String getText115();

	public abstract String getText116();

	public abstract String getText117();

	public abstract String getText118();

	public abstract String getText119();

	public abstract String getText120();

	public abstract String getText121();

	public abstract String getText122();

	/**
	 * Last numbered slot. A further getter declared with a default body, like the settings labels
	 * below, would leave existing implementers compiling unchanged.
	 */
	public abstract String getText123();

	/** The buttons and title of the tabbed settings dialog (gui.ui.table.TabbedDialog). */
	public default String getSettingsFindText() {
		// This literal is what callers get unless an implementing class overrides the method; the
		// four labels below follow the same rule.
		return "Find";
	}

	public default String getSettingsFindAllText() {
		// Overridden on its own, this leaves the plain "Find" label unchanged, since each label is
		// a separate method.
		return "Find all";
	}

	public default String getSettingsClearText() {
		// Being a default method, an override of it can call the numbered getters of the same
		// object.
		return "Clear";
	}

	public default String getSettingsCancelText() {
		// An implementer overriding this can still fall back to the literal with
		// TextSource.super.getSettingsCancelText().
		return "Cancel";
	}

	public default String getSettingsTitleText() {
		// Title of the dialog rather than of a button; like the others it is a constant string, so
		// repeated calls return equal values unless overridden.
		return "Settings";
	}
}
