/*
 * Holds the loaded and edited throttling settings: global numbers, API class names and their
 * limits, members, and rules. Rules are stored twice, by key in rules and as nested member, api
 * and user maps in rulesByMember, and addRule and removeRule update both.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThrottlingState {
	/**
	 * -1 marks a number that has not been loaded yet; reset returns all four numbers to it.
	 */
	public static final int DEFAULT_VALUE = -1;

	public static final int ENABLED_VALUE = 1;

	public static final int DISABLED_VALUE = 0;

	public int loadedEnabled = ENABLED_VALUE;

	public int enabled = ENABLED_VALUE;

	public int timeSlot = DEFAULT_VALUE;

	public int maxNumQueries = DEFAULT_VALUE;

	public int maxNumPendingQueries = DEFAULT_VALUE;

	public int wildcardMaxNumQueries = DEFAULT_VALUE;

	List classNames = new ArrayList();

	Map apiLimits = new HashMap();

	HashMap members = new HashMap();

	Map rules = new HashMap();

	Map rulesByMember = new HashMap();

	public boolean rulesChanged = false;

	public boolean indexChanged = false;

	/**
	 * A rule with an existing key, or the same member, api and user, replaces the old one; the
	 * change flags are not set here.
	 */
	public void addRule(ThrottlingRule rule) {
		rules.put(rule.getKey(), rule);

		Map x = (Map) rulesByMember.get(rule.member);
		if(x == null) {
			x = new HashMap();
			rulesByMember.put(rule.member, x);
		}

		Map y = (Map) x.get(rule.api);
		if(y == null) {
			y = new HashMap();
			x.put(rule.api, y);
		}

		y.put(rule.user, rule);
	}

	public void removeRule(ThrottlingRule rule) {
		rules.remove(rule.getKey());

		// Relies on the rule having been added, because the member and api maps are used without a
		// null check. When the rule is the only one under its api, the whole api map is dropped;
		// the member map stays even if that leaves it empty.
		Map x = (Map) rulesByMember.get(rule.member);
		Map y = (Map) x.get(rule.api);
		if(y.size() == 1) {
			y.clear();
			x.remove(rule.api);
		} else {
			y.remove(rule.user);
		}

		rulesChanged = true;
		indexChanged = true;
	}

	/**
	 * Leaves enabled, loadedEnabled and both change flags as they are.
	 */
	public void reset() {
		maxNumQueries = DEFAULT_VALUE;
		timeSlot = DEFAULT_VALUE;
		maxNumPendingQueries = DEFAULT_VALUE;
		wildcardMaxNumQueries = DEFAULT_VALUE;

		classNames.clear();
		apiLimits.clear();
		rules.clear();
		for(Iterator it2 = members.values().iterator(); it2.hasNext();) {
			MemberEntry x = (MemberEntry) it2.next();
			x.apiList.clear();
		}
		members.clear();
		for(Iterator it2 = rulesByMember.values().iterator(); it2.hasNext();) {
			Map x = (Map) it2.next();
			for(Iterator it3 = x.values().iterator(); it3.hasNext();) {
				Map y = (Map) it3.next();
				y.clear();
			}
			x.clear();
		}
		rulesByMember.clear();
	}
}
