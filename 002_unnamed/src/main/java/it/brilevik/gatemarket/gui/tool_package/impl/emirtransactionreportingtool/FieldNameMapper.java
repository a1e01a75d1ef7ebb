/*
 * Translates field names and field values between two naming schemes, using static lookup tables,
 * and escapes or unescapes values around a delimiter. load fills forwardNames and its inverse
 * reverseNames first. It then registers per-field value pairs into nestedNames, and into
 * reverseNestedNames keyed by each field's reverse name. Every lookup returns its input unchanged
 * when no entry exists, so unmapped names and values pass through. Encoding maps a value and then
 * escapes it; decoding reverse-maps the still-escaped value and then unescapes it. The map-wide
 * helpers apply these steps to each entry, optionally rename keys, and hand the input map to
 * ReportingConstants.releaseMap.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Constants;

/**
 * Holds only static tables and static methods, so every caller in the class loader shares one set
 * of tables, and load must run before any lookup.
 */
public class FieldNameMapper
{
	/**
	 * Name-to-partner table read by toForwardName; it stays null until load runs. Its values
	 * include the outer names that nestedNames is keyed by, such as tb and ul.
	 */
	private static Map forwardNames;

	/**
	 * Inverse of forwardNames, read by toReverseName. registerFieldPair also reads it to choose
	 * the key under which a field's inverse value pairs go into reverseNestedNames.
	 */
	private static Map reverseNames;

	/**
	 * Reverse outer name to an inner map of mapped value to original value. Read only by
	 * getOriginalValue, after the field name has been normalised with toReverseName.
	 */
	private static Map reverseNestedNames;

	/**
	 * Outer name, as passed to registerFieldPair, to an inner map of original value to mapped
	 * value. Read by getEscapedValue and getMappedValue after toForwardName has normalised the
	 * field name.
	 */
	private static Map nestedNames;


	/**
	 * Builds all four tables from scratch: forward names, their inverse, then the nested value
	 * pairs. Every map is replaced by a new HashMap, so calling load again rebuilds the tables
	 * rather than adding to them. The reverseNames block has to be complete before the first
	 * registerFieldPair call, because each call looks up its outer name in reverseNames to choose
	 * its reverse key.
	 */
	public static void load() {
		
		// A fresh map on each load, so no entries survive from an earlier call.
		forwardNames = new HashMap();
		
		// Each put pairs a name with its partner. The same pair must also appear inverted in
		// reverseNames, because toForwardName, toReverseName and the keying of the nested tables
		// all rely on the two maps agreeing.
		forwardNames.put(ReportingConstants.sV, ReportingConstants.tc);
		forwardNames.put(ReportingConstants.sW, ReportingConstants.tb);

		forwardNames.put(ReportingConstants.uL, ReportingConstants.uJ);
		forwardNames.put(ReportingConstants.uM, ReportingConstants.uK);
		forwardNames.put(ReportingConstants.uD, ReportingConstants.un);
		forwardNames.put(ReportingConstants.uE, ReportingConstants.um);
		forwardNames.put(ReportingConstants.uF, ReportingConstants.uo);
		forwardNames.put(ReportingConstants.uG, ReportingConstants.uI);
		forwardNames.put(ReportingConstants.uC, ReportingConstants.ul);

		forwardNames.put(ReportingConstants.vx, ReportingConstants.yw);
		forwardNames.put(ReportingConstants.vy, ReportingConstants.yx);
		forwardNames.put(ReportingConstants.vz, ReportingConstants.yy);
		forwardNames.put(ReportingConstants.vA, ReportingConstants.yz);
		forwardNames.put(ReportingConstants.vB, ReportingConstants.yA);
		forwardNames.put(ReportingConstants.vC, ReportingConstants.yB);
		forwardNames.put(ReportingConstants.vD, ReportingConstants.yC);
		forwardNames.put(ReportingConstants.vE, ReportingConstants.yD);
		forwardNames.put(ReportingConstants.vF, ReportingConstants.yE);
		forwardNames.put(ReportingConstants.vG, ReportingConstants.yF);
		forwardNames.put(ReportingConstants.vH, ReportingConstants.yG);
		forwardNames.put(ReportingConstants.vI, ReportingConstants.yH);
		forwardNames.put(ReportingConstants.vJ, ReportingConstants.yI);
		forwardNames.put(ReportingConstants.vK, ReportingConstants.yJ);
		forwardNames.put(ReportingConstants.vL, ReportingConstants.yK);
		forwardNames.put(ReportingConstants.vM, ReportingConstants.yL);
		forwardNames.put(ReportingConstants.vN, ReportingConstants.yM);
		forwardNames.put(ReportingConstants.vO, ReportingConstants.yN);
		forwardNames.put(ReportingConstants.vP, ReportingConstants.yO);
		forwardNames.put(ReportingConstants.vQ, ReportingConstants.yP);
		forwardNames.put(ReportingConstants.vR, ReportingConstants.yQ);
		forwardNames.put(ReportingConstants.vS, ReportingConstants.yR);
		forwardNames.put(ReportingConstants.vT, ReportingConstants.yS);
		forwardNames.put(ReportingConstants.vU, ReportingConstants.yT);
		// The pairings here break the alphabetical run (vX before vV). What counts is each key and
		// value pair, not its position, since HashMap keeps no insertion order.
		forwardNames.put(ReportingConstants.vX, ReportingConstants.yU);
		forwardNames.put(ReportingConstants.vY, ReportingConstants.yV);
		forwardNames.put(ReportingConstants.vV, ReportingConstants.yW);
		forwardNames.put(ReportingConstants.vW, ReportingConstants.yX);
		forwardNames.put(ReportingConstants.vZ, ReportingConstants.yY);
		forwardNames.put(ReportingConstants.wa, ReportingConstants.yZ);
		forwardNames.put(ReportingConstants.wb, ReportingConstants.za);
		forwardNames.put(ReportingConstants.wc, ReportingConstants.zb);
		forwardNames.put(ReportingConstants.wd, ReportingConstants.zc);
		forwardNames.put(ReportingConstants.we, ReportingConstants.zd);
		forwardNames.put(ReportingConstants.wf, ReportingConstants.ze);
		forwardNames.put(ReportingConstants.wg, ReportingConstants.zf);

		forwardNames.put(ReportingConstants.wh, ReportingConstants.zg);
		forwardNames.put(ReportingConstants.wi, ReportingConstants.zh);
		forwardNames.put(ReportingConstants.wj, ReportingConstants.zi);
		// Again, the keys and values do not step together (wk pairs with zk, wl with zj), and the
		// reverse block inverts exactly these pairs.
		forwardNames.put(ReportingConstants.wk, ReportingConstants.zk);
		forwardNames.put(ReportingConstants.wl, ReportingConstants.zj);
		forwardNames.put(ReportingConstants.wm, ReportingConstants.zl);
		forwardNames.put(ReportingConstants.wn, ReportingConstants.zm);
		forwardNames.put(ReportingConstants.wo, ReportingConstants.zn);
		forwardNames.put(ReportingConstants.wp, ReportingConstants.zo);
		forwardNames.put(ReportingConstants.wq, ReportingConstants.zp);
		forwardNames.put(ReportingConstants.wr, ReportingConstants.zq);
		forwardNames.put(ReportingConstants.ws, ReportingConstants.zr);
		forwardNames.put(ReportingConstants.wt, ReportingConstants.zs);
		forwardNames.put(ReportingConstants.wu, ReportingConstants.zt);
		forwardNames.put(ReportingConstants.wv, ReportingConstants.zu);
		forwardNames.put(ReportingConstants.ww, ReportingConstants.zv);
		forwardNames.put(ReportingConstants.wx, ReportingConstants.zw);
		forwardNames.put(ReportingConstants.wy, ReportingConstants.zx);
		forwardNames.put(ReportingConstants.wz, ReportingConstants.zy);
		forwardNames.put(ReportingConstants.wA, ReportingConstants.zz);
		forwardNames.put(ReportingConstants.wB, ReportingConstants.zA);
		forwardNames.put(ReportingConstants.wC, ReportingConstants.zB);
		forwardNames.put(ReportingConstants.wD, ReportingConstants.zC);
		forwardNames.put(ReportingConstants.wE, ReportingConstants.zD);
		forwardNames.put(ReportingConstants.wF, ReportingConstants.zE);
		forwardNames.put(ReportingConstants.wG, ReportingConstants.zF);
		forwardNames.put(ReportingConstants.wH, ReportingConstants.zG);
		forwardNames.put(ReportingConstants.wI, ReportingConstants.zH);
		forwardNames.put(ReportingConstants.wJ, ReportingConstants.zI);
		forwardNames.put(ReportingConstants.wK, ReportingConstants.zJ);
		forwardNames.put(ReportingConstants.wL, ReportingConstants.zK);
		forwardNames.put(ReportingConstants.wM, ReportingConstants.zL);
		forwardNames.put(ReportingConstants.wN, ReportingConstants.zM);
		forwardNames.put(ReportingConstants.wO, ReportingConstants.zN);
		forwardNames.put(ReportingConstants.wP, ReportingConstants.zO);
		forwardNames.put(ReportingConstants.wQ, ReportingConstants.zP);
		forwardNames.put(ReportingConstants.wR, ReportingConstants.zQ);
		forwardNames.put(ReportingConstants.wS, ReportingConstants.zR);
		forwardNames.put(ReportingConstants.wT, ReportingConstants.zS);
		forwardNames.put(ReportingConstants.wU, ReportingConstants.zT);

		forwardNames.put(ReportingConstants.xb, ReportingConstants.zW);
		forwardNames.put(ReportingConstants.xc, ReportingConstants.zX);
		forwardNames.put(ReportingConstants.xd, ReportingConstants.zY);
		forwardNames.put(ReportingConstants.xe, ReportingConstants.zZ);
		forwardNames.put(ReportingConstants.xf, ReportingConstants.Aa);
		forwardNames.put(ReportingConstants.xg, ReportingConstants.Ab);
		forwardNames.put(ReportingConstants.xh, ReportingConstants.Ac);
		forwardNames.put(ReportingConstants.xi, ReportingConstants.Ad);

		forwardNames.put(ReportingConstants.xj, ReportingConstants.Ae);
		forwardNames.put(ReportingConstants.xk, ReportingConstants.Af);
		forwardNames.put(ReportingConstants.xl, ReportingConstants.Ag);
		forwardNames.put(ReportingConstants.xm, ReportingConstants.Ah);
		forwardNames.put(ReportingConstants.xn, ReportingConstants.Ai);
		forwardNames.put(ReportingConstants.xo, ReportingConstants.Aj);
		forwardNames.put(ReportingConstants.xp, ReportingConstants.Ak);
		forwardNames.put(ReportingConstants.xq, ReportingConstants.Al);
		forwardNames.put(ReportingConstants.xr, ReportingConstants.Am);
		forwardNames.put(ReportingConstants.xs, ReportingConstants.An);
		forwardNames.put(ReportingConstants.xt, ReportingConstants.Ao);
		forwardNames.put(ReportingConstants.xu, ReportingConstants.Ap);
		forwardNames.put(ReportingConstants.xv, ReportingConstants.Aq);
		forwardNames.put(ReportingConstants.xw, ReportingConstants.Ar);
		forwardNames.put(ReportingConstants.xx, ReportingConstants.As);
		forwardNames.put(ReportingConstants.xy, ReportingConstants.At);
		forwardNames.put(ReportingConstants.xz, ReportingConstants.Au);
		forwardNames.put(ReportingConstants.xA, ReportingConstants.Av);
		forwardNames.put(ReportingConstants.xB, ReportingConstants.Aw);
		forwardNames.put(ReportingConstants.xC, ReportingConstants.Ax);
		forwardNames.put(ReportingConstants.xD, ReportingConstants.Ay);
		forwardNames.put(ReportingConstants.xE, ReportingConstants.Az);

		forwardNames.put(ReportingConstants.xH, ReportingConstants.AC);
		forwardNames.put(ReportingConstants.xI, ReportingConstants.AD);
		forwardNames.put(ReportingConstants.xJ, ReportingConstants.AE);

		forwardNames.put(ReportingConstants.xF, ReportingConstants.AA);
		forwardNames.put(ReportingConstants.xG, ReportingConstants.AB);

		forwardNames.put(ReportingConstants.xK, ReportingConstants.AF);
		forwardNames.put(ReportingConstants.xL, ReportingConstants.AG);
		forwardNames.put(ReportingConstants.xM, ReportingConstants.AH);
		forwardNames.put(ReportingConstants.xN, ReportingConstants.AI);
		forwardNames.put(ReportingConstants.xO, ReportingConstants.AJ);
		forwardNames.put(ReportingConstants.xP, ReportingConstants.AK);
		forwardNames.put(ReportingConstants.xQ, ReportingConstants.AL);

		forwardNames.put(ReportingConstants.xR, ReportingConstants.AM);
		forwardNames.put(ReportingConstants.xS, ReportingConstants.AN);
		forwardNames.put(ReportingConstants.xT, ReportingConstants.AO);
		forwardNames.put(ReportingConstants.xU, ReportingConstants.AP);
		forwardNames.put(ReportingConstants.xV, ReportingConstants.AQ);

		forwardNames.put(ReportingConstants.xW, ReportingConstants.AR);

		forwardNames.put(ReportingConstants.xX, ReportingConstants.AS);
		forwardNames.put(ReportingConstants.xY, ReportingConstants.AT);
		forwardNames.put(ReportingConstants.xZ, ReportingConstants.AU);
		forwardNames.put(ReportingConstants.ya, ReportingConstants.AV);
		forwardNames.put(ReportingConstants.yb, ReportingConstants.AW);

		forwardNames.put(ReportingConstants.yd, ReportingConstants.AX);
		forwardNames.put(ReportingConstants.ye, ReportingConstants.AY);

		forwardNames.put(ReportingConstants.yc, ReportingConstants.AZ);
		forwardNames.put(ReportingConstants.yf, ReportingConstants.Ba);
		forwardNames.put(ReportingConstants.yg, ReportingConstants.Bb);

		// Built after forwardNames and before the nested tables, because registerFieldPair calls
		// toReverseName and needs this map complete.
		reverseNames = new HashMap();
		
		// Holds the inverse of each forwardNames pair; the first two groups appear in swapped
		// order, which has no effect in a HashMap. If a pair is added to only one of the two maps,
		// the name lookups disagree, and registerFieldPair would key the field's reverse value
		// table under the unchanged outer name.
		reverseNames.put(ReportingConstants.uJ, ReportingConstants.uL);
		reverseNames.put(ReportingConstants.uK, ReportingConstants.uM);
		reverseNames.put(ReportingConstants.un, ReportingConstants.uD);
		reverseNames.put(ReportingConstants.um, ReportingConstants.uE);
		reverseNames.put(ReportingConstants.uo, ReportingConstants.uF);
		reverseNames.put(ReportingConstants.uI, ReportingConstants.uG);
		reverseNames.put(ReportingConstants.ul, ReportingConstants.uC);

		reverseNames.put(ReportingConstants.tc, ReportingConstants.sV);
		reverseNames.put(ReportingConstants.tb, ReportingConstants.sW);

		reverseNames.put(ReportingConstants.yw, ReportingConstants.vx);
		reverseNames.put(ReportingConstants.yx, ReportingConstants.vy);
		reverseNames.put(ReportingConstants.yy, ReportingConstants.vz);
		reverseNames.put(ReportingConstants.yz, ReportingConstants.vA);
		reverseNames.put(ReportingConstants.yA, ReportingConstants.vB);
		reverseNames.put(ReportingConstants.yB, ReportingConstants.vC);
		reverseNames.put(ReportingConstants.yC, ReportingConstants.vD);
		reverseNames.put(ReportingConstants.yD, ReportingConstants.vE);
		reverseNames.put(ReportingConstants.yE, ReportingConstants.vF);
		reverseNames.put(ReportingConstants.yF, ReportingConstants.vG);
		reverseNames.put(ReportingConstants.yG, ReportingConstants.vH);
		reverseNames.put(ReportingConstants.yH, ReportingConstants.vI);
		reverseNames.put(ReportingConstants.yI, ReportingConstants.vJ);
		reverseNames.put(ReportingConstants.yJ, ReportingConstants.vK);
		reverseNames.put(ReportingConstants.yK, ReportingConstants.vL);
		reverseNames.put(ReportingConstants.yL, ReportingConstants.vM);
		reverseNames.put(ReportingConstants.yM, ReportingConstants.vN);
		reverseNames.put(ReportingConstants.yN, ReportingConstants.vO);
		reverseNames.put(ReportingConstants.yO, ReportingConstants.vP);
		reverseNames.put(ReportingConstants.yP, ReportingConstants.vQ);
		reverseNames.put(ReportingConstants.yQ, ReportingConstants.vR);
		reverseNames.put(ReportingConstants.yR, ReportingConstants.vS);
		reverseNames.put(ReportingConstants.yS, ReportingConstants.vT);
		reverseNames.put(ReportingConstants.yT, ReportingConstants.vU);
		reverseNames.put(ReportingConstants.yU, ReportingConstants.vX);
		reverseNames.put(ReportingConstants.yV, ReportingConstants.vY);
		reverseNames.put(ReportingConstants.yW, ReportingConstants.vV);
		reverseNames.put(ReportingConstants.yX, ReportingConstants.vW);
		reverseNames.put(ReportingConstants.yY, ReportingConstants.vZ);
		reverseNames.put(ReportingConstants.yZ, ReportingConstants.wa);
		reverseNames.put(ReportingConstants.za, ReportingConstants.wb);
		reverseNames.put(ReportingConstants.zb, ReportingConstants.wc);
		reverseNames.put(ReportingConstants.zc, ReportingConstants.wd);
		reverseNames.put(ReportingConstants.zd, ReportingConstants.we);
		reverseNames.put(ReportingConstants.ze, ReportingConstants.wf);
		reverseNames.put(ReportingConstants.zf, ReportingConstants.wg);

		reverseNames.put(ReportingConstants.zg, ReportingConstants.wh);
		reverseNames.put(ReportingConstants.zh, ReportingConstants.wi);
		reverseNames.put(ReportingConstants.zi, ReportingConstants.wj);
		reverseNames.put(ReportingConstants.zk, ReportingConstants.wk);
		reverseNames.put(ReportingConstants.zj, ReportingConstants.wl);
		reverseNames.put(ReportingConstants.zl, ReportingConstants.wm);
		reverseNames.put(ReportingConstants.zm, ReportingConstants.wn);
		reverseNames.put(ReportingConstants.zn, ReportingConstants.wo);
		reverseNames.put(ReportingConstants.zo, ReportingConstants.wp);
		reverseNames.put(ReportingConstants.zp, ReportingConstants.wq);
		reverseNames.put(ReportingConstants.zq, ReportingConstants.wr);
		reverseNames.put(ReportingConstants.zr, ReportingConstants.ws);
		reverseNames.put(ReportingConstants.zs, ReportingConstants.wt);
		reverseNames.put(ReportingConstants.zt, ReportingConstants.wu);
		reverseNames.put(ReportingConstants.zu, ReportingConstants.wv);
		reverseNames.put(ReportingConstants.zv, ReportingConstants.ww);
		reverseNames.put(ReportingConstants.zw, ReportingConstants.wx);
		reverseNames.put(ReportingConstants.zx, ReportingConstants.wy);
		reverseNames.put(ReportingConstants.zy, ReportingConstants.wz);
		reverseNames.put(ReportingConstants.zz, ReportingConstants.wA);
		reverseNames.put(ReportingConstants.zA, ReportingConstants.wB);
		reverseNames.put(ReportingConstants.zB, ReportingConstants.wC);
		reverseNames.put(ReportingConstants.zC, ReportingConstants.wD);
		reverseNames.put(ReportingConstants.zD, ReportingConstants.wE);
		reverseNames.put(ReportingConstants.zE, ReportingConstants.wF);
		reverseNames.put(ReportingConstants.zF, ReportingConstants.wG);
		reverseNames.put(ReportingConstants.zG, ReportingConstants.wH);
		reverseNames.put(ReportingConstants.zH, ReportingConstants.wI);
		reverseNames.put(ReportingConstants.zI, ReportingConstants.wJ);
		reverseNames.put(ReportingConstants.zJ, ReportingConstants.wK);
		reverseNames.put(ReportingConstants.zK, ReportingConstants.wL);
		reverseNames.put(ReportingConstants.zL, ReportingConstants.wM);
		reverseNames.put(ReportingConstants.zM, ReportingConstants.wN);
		reverseNames.put(ReportingConstants.zN, ReportingConstants.wO);
		reverseNames.put(ReportingConstants.zO, ReportingConstants.wP);
		reverseNames.put(ReportingConstants.zP, ReportingConstants.wQ);
		reverseNames.put(ReportingConstants.zQ, ReportingConstants.wR);
		reverseNames.put(ReportingConstants.zR, ReportingConstants.wS);
		reverseNames.put(ReportingConstants.zS, ReportingConstants.wT);
		reverseNames.put(ReportingConstants.zT, ReportingConstants.wU);

		reverseNames.put(ReportingConstants.zW, ReportingConstants.xb);
		reverseNames.put(ReportingConstants.zX, ReportingConstants.xc);
		reverseNames.put(ReportingConstants.zY, ReportingConstants.xd);
		reverseNames.put(ReportingConstants.zZ, ReportingConstants.xe);
		reverseNames.put(ReportingConstants.Aa, ReportingConstants.xf);
		reverseNames.put(ReportingConstants.Ab, ReportingConstants.xg);
		reverseNames.put(ReportingConstants.Ac, ReportingConstants.xh);
		reverseNames.put(ReportingConstants.Ad, ReportingConstants.xi);

		reverseNames.put(ReportingConstants.Ae, ReportingConstants.xj);
		reverseNames.put(ReportingConstants.Af, ReportingConstants.xk);
		reverseNames.put(ReportingConstants.Ag, ReportingConstants.xl);
		reverseNames.put(ReportingConstants.Ah, ReportingConstants.xm);
		reverseNames.put(ReportingConstants.Ai, ReportingConstants.xn);
		reverseNames.put(ReportingConstants.Aj, ReportingConstants.xo);
		reverseNames.put(ReportingConstants.Ak, ReportingConstants.xp);
		reverseNames.put(ReportingConstants.Al, ReportingConstants.xq);
		reverseNames.put(ReportingConstants.Am, ReportingConstants.xr);
		reverseNames.put(ReportingConstants.An, ReportingConstants.xs);
		reverseNames.put(ReportingConstants.Ao, ReportingConstants.xt);
		reverseNames.put(ReportingConstants.Ap, ReportingConstants.xu);
		reverseNames.put(ReportingConstants.Aq, ReportingConstants.xv);
		reverseNames.put(ReportingConstants.Ar, ReportingConstants.xw);
		reverseNames.put(ReportingConstants.As, ReportingConstants.xx);
		reverseNames.put(ReportingConstants.At, ReportingConstants.xy);
		reverseNames.put(ReportingConstants.Au, ReportingConstants.xz);
		reverseNames.put(ReportingConstants.Av, ReportingConstants.xA);
		reverseNames.put(ReportingConstants.Aw, ReportingConstants.xB);
		reverseNames.put(ReportingConstants.Ax, ReportingConstants.xC);
		reverseNames.put(ReportingConstants.Ay, ReportingConstants.xD);
		reverseNames.put(ReportingConstants.Az, ReportingConstants.xE);

		reverseNames.put(ReportingConstants.AC, ReportingConstants.xH);
		reverseNames.put(ReportingConstants.AD, ReportingConstants.xI);
		reverseNames.put(ReportingConstants.AE, ReportingConstants.xJ);

		reverseNames.put(ReportingConstants.AA, ReportingConstants.xF);
		reverseNames.put(ReportingConstants.AB, ReportingConstants.xG);

		reverseNames.put(ReportingConstants.AF, ReportingConstants.xK);
		reverseNames.put(ReportingConstants.AG, ReportingConstants.xL);
		reverseNames.put(ReportingConstants.AH, ReportingConstants.xM);
		reverseNames.put(ReportingConstants.AI, ReportingConstants.xN);
		reverseNames.put(ReportingConstants.AJ, ReportingConstants.xO);
		reverseNames.put(ReportingConstants.AK, ReportingConstants.xP);
		reverseNames.put(ReportingConstants.AL, ReportingConstants.xQ);
		reverseNames.put(ReportingConstants.AM, ReportingConstants.xR);
		reverseNames.put(ReportingConstants.AN, ReportingConstants.xS);
		reverseNames.put(ReportingConstants.AO, ReportingConstants.xT);
		reverseNames.put(ReportingConstants.AP, ReportingConstants.xU);
		reverseNames.put(ReportingConstants.AQ, ReportingConstants.xV);
		reverseNames.put(ReportingConstants.AR, ReportingConstants.xW);
		reverseNames.put(ReportingConstants.AS, ReportingConstants.xX);
		reverseNames.put(ReportingConstants.AT, ReportingConstants.xY);
		reverseNames.put(ReportingConstants.AU, ReportingConstants.xZ);
		reverseNames.put(ReportingConstants.AV, ReportingConstants.ya);
		reverseNames.put(ReportingConstants.AW, ReportingConstants.yb);
		reverseNames.put(ReportingConstants.AX, ReportingConstants.yd);
		reverseNames.put(ReportingConstants.AY, ReportingConstants.ye);
		reverseNames.put(ReportingConstants.AZ, ReportingConstants.yc);
		reverseNames.put(ReportingConstants.Ba, ReportingConstants.yf);
		reverseNames.put(ReportingConstants.Bb, ReportingConstants.yg);

		// Both nested tables must exist before the first registerFieldPair call, since that method
		// reads from and writes to both.
		nestedNames = new HashMap();
		reverseNestedNames = new HashMap();

		// If sM is neither a forwardNames key nor a reverseNames key, toForwardName and
		// toReverseName both return it unchanged. Its forward and reverse value tables then sit
		// under the same key.
		registerFieldPair(ReportingConstants.sM, ReportingConstants.tn, ReportingConstants.tq);
		registerFieldPair(ReportingConstants.sM, ReportingConstants.tl, ReportingConstants.to);
		registerFieldPair(ReportingConstants.sM, ReportingConstants.tm, ReportingConstants.tp);

		// Worked example, with distinct constant values: this call stores ts→ty in nestedNames
		// under tb. It then computes toReverseName(tb), which is sW from the reverseNames entry
		// tb→sW, and stores ty→ts in reverseNestedNames under sW. getMappedValue gives ty for ts
		// whether the field is passed as tb or as sW. getOriginalValue with either name turns ty
		// back into ts before unescaping.
		registerFieldPair(ReportingConstants.tb, ReportingConstants.ts, ReportingConstants.ty);
		registerFieldPair(ReportingConstants.tb, ReportingConstants.tu, ReportingConstants.tA);

		registerFieldPair(ReportingConstants.tb, ReportingConstants.tt, ReportingConstants.tz);
		registerFieldPair(ReportingConstants.tb, ReportingConstants.tr, ReportingConstants.tx);
		registerFieldPair(ReportingConstants.tb, ReportingConstants.tv, ReportingConstants.tB);
		registerFieldPair(ReportingConstants.tb, ReportingConstants.tw, ReportingConstants.tC);

		registerFieldPair(ReportingConstants.tc, ReportingConstants.tE, ReportingConstants.tL);

		registerFieldPair(ReportingConstants.tc, ReportingConstants.tF, ReportingConstants.tK);

		registerFieldPair(ReportingConstants.tc, ReportingConstants.tG, ReportingConstants.tM);

		registerFieldPair(ReportingConstants.tc, ReportingConstants.tH, ReportingConstants.tN);

		registerFieldPair(ReportingConstants.tc, ReportingConstants.tI, ReportingConstants.tP);

		registerFieldPair(ReportingConstants.tc, ReportingConstants.tJ, ReportingConstants.tO);

		registerFieldPair(ReportingConstants.tc, ReportingConstants.tD, ReportingConstants.tQ);

		// ul's reverse name is uC, from the reverseNames entry ul→uC, so the five inverse pairs
		// below go into reverseNestedNames under uC.
		registerFieldPair(ReportingConstants.ul, ReportingConstants.ub, ReportingConstants.ug);
		registerFieldPair(ReportingConstants.ul, ReportingConstants.uc, ReportingConstants.uh);
		registerFieldPair(ReportingConstants.ul, ReportingConstants.ud, ReportingConstants.ui);
		registerFieldPair(ReportingConstants.ul, ReportingConstants.ue, ReportingConstants.uj);
		registerFieldPair(ReportingConstants.ul, ReportingConstants.uf, ReportingConstants.uk);

		// From here on, the outer names are forwardNames values, so each group's inverse pairs
		// land under the matching forwardNames key; for example, yy's inverse pairs land under vz.
		registerFieldPair(ReportingConstants.yy, ReportingConstants.FC, ReportingConstants.Be);
		registerFieldPair(ReportingConstants.yy, ReportingConstants.FD, ReportingConstants.Bf);

		// yA carries the largest group. Each call adds to the inner map created by the first one,
		// because registerFieldPair creates a map only when none exists yet for the outer name.
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FE, ReportingConstants.Bg);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FF, ReportingConstants.Bh);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FG, ReportingConstants.Bi);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FH, ReportingConstants.Bj);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FI, ReportingConstants.Bk);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FJ, ReportingConstants.Bl);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FK, ReportingConstants.Bm);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FL, ReportingConstants.Bn);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FM, ReportingConstants.Bo);

		registerFieldPair(ReportingConstants.yA, ReportingConstants.FN, ReportingConstants.Bp);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FO, ReportingConstants.Bq);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FP, ReportingConstants.Br);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FQ, ReportingConstants.Bs);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FR, ReportingConstants.Bt);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FS, ReportingConstants.Bu);

		registerFieldPair(ReportingConstants.yA, ReportingConstants.FT, ReportingConstants.Bv);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FU, ReportingConstants.Bw);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FV, ReportingConstants.Bx);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FW, ReportingConstants.By);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FX, ReportingConstants.Bz);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FY, ReportingConstants.BA);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.FZ, ReportingConstants.BB);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.Ga, ReportingConstants.BC);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.Gb, ReportingConstants.BD);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.Gc, ReportingConstants.BE);

		registerFieldPair(ReportingConstants.yA, ReportingConstants.Gd, ReportingConstants.BF);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.Ge, ReportingConstants.BG);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.Gf, ReportingConstants.BH);
		registerFieldPair(ReportingConstants.yA, ReportingConstants.Gg, ReportingConstants.BI);

		registerFieldPair(ReportingConstants.yB, ReportingConstants.Gh, ReportingConstants.BJ);
		registerFieldPair(ReportingConstants.yB, ReportingConstants.Gi, ReportingConstants.BK);
		registerFieldPair(ReportingConstants.yB, ReportingConstants.Gj, ReportingConstants.BL);
		registerFieldPair(ReportingConstants.yB, ReportingConstants.Gk, ReportingConstants.BM);

		registerFieldPair(ReportingConstants.yG, ReportingConstants.JD, ReportingConstants.BN);
		registerFieldPair(ReportingConstants.yG, ReportingConstants.JE, ReportingConstants.BO);

		registerFieldPair(ReportingConstants.yI, ReportingConstants.Gl, ReportingConstants.BR);
		registerFieldPair(ReportingConstants.yI, ReportingConstants.Gm, ReportingConstants.BS);

		registerFieldPair(ReportingConstants.yJ, ReportingConstants.JH, ReportingConstants.BT);
		registerFieldPair(ReportingConstants.yJ, ReportingConstants.JI, ReportingConstants.BU);

		registerFieldPair(ReportingConstants.yK, ReportingConstants.Gn, ReportingConstants.BV);
		registerFieldPair(ReportingConstants.yK, ReportingConstants.Go, ReportingConstants.BW);

		registerFieldPair(ReportingConstants.yO, ReportingConstants.Gp, ReportingConstants.BX);
		registerFieldPair(ReportingConstants.yO, ReportingConstants.Gq, ReportingConstants.BY);
		registerFieldPair(ReportingConstants.yO, ReportingConstants.Gr, ReportingConstants.BZ);

		registerFieldPair(ReportingConstants.yP, ReportingConstants.Gs, ReportingConstants.Ca);
		registerFieldPair(ReportingConstants.yP, ReportingConstants.Gt, ReportingConstants.Cb);
		registerFieldPair(ReportingConstants.yP, ReportingConstants.Gu, ReportingConstants.Cc);
		registerFieldPair(ReportingConstants.yP, ReportingConstants.Gv, ReportingConstants.Cd);

		registerFieldPair(ReportingConstants.yQ, ReportingConstants.JJ, ReportingConstants.Ce);
		registerFieldPair(ReportingConstants.yQ, ReportingConstants.JK, ReportingConstants.Cf);

		registerFieldPair(ReportingConstants.zf, ReportingConstants.Gw, ReportingConstants.Cg);
		registerFieldPair(ReportingConstants.zf, ReportingConstants.Gx, ReportingConstants.Ch);
		registerFieldPair(ReportingConstants.zf, ReportingConstants.Gy, ReportingConstants.Ci);
		registerFieldPair(ReportingConstants.zf, ReportingConstants.Gz, ReportingConstants.Cj);
		registerFieldPair(ReportingConstants.zf, ReportingConstants.GA, ReportingConstants.Ck);
		registerFieldPair(ReportingConstants.zf, ReportingConstants.GB, ReportingConstants.Cl);
		registerFieldPair(ReportingConstants.zf, ReportingConstants.GC, ReportingConstants.Cm);
		registerFieldPair(ReportingConstants.zf, ReportingConstants.GD, ReportingConstants.Cn);
		registerFieldPair(ReportingConstants.zf, ReportingConstants.GE, ReportingConstants.Co);

		registerFieldPair(ReportingConstants.zg, ReportingConstants.GF, ReportingConstants.Cp);
		registerFieldPair(ReportingConstants.zg, ReportingConstants.GG, ReportingConstants.Cq);
		registerFieldPair(ReportingConstants.zg, ReportingConstants.GH, ReportingConstants.Cr);
		registerFieldPair(ReportingConstants.zg, ReportingConstants.GI, ReportingConstants.Cs);
		registerFieldPair(ReportingConstants.zg, ReportingConstants.GJ, ReportingConstants.Ct);

		registerFieldPair(ReportingConstants.zh, ReportingConstants.GK, ReportingConstants.Cu);

		registerFieldPair(ReportingConstants.zk, ReportingConstants.GL, ReportingConstants.Cv);
		registerFieldPair(ReportingConstants.zk, ReportingConstants.GM, ReportingConstants.Cw);

		registerFieldPair(ReportingConstants.zl, ReportingConstants.GN, ReportingConstants.Cx);
		registerFieldPair(ReportingConstants.zl, ReportingConstants.GO, ReportingConstants.Cy);

		registerFieldPair(ReportingConstants.zm, ReportingConstants.GP, ReportingConstants.CA);
		registerFieldPair(ReportingConstants.zm, ReportingConstants.GQ, ReportingConstants.CB);
		registerFieldPair(ReportingConstants.zm, ReportingConstants.GR, ReportingConstants.CC);
		registerFieldPair(ReportingConstants.zm, ReportingConstants.GS, ReportingConstants.CD);
		registerFieldPair(ReportingConstants.zm, ReportingConstants.GT, ReportingConstants.CE);
		registerFieldPair(ReportingConstants.zm, ReportingConstants.GU, ReportingConstants.CF);

		registerFieldPair(ReportingConstants.zu, ReportingConstants.JL, ReportingConstants.Dk);
		registerFieldPair(ReportingConstants.zu, ReportingConstants.JM, ReportingConstants.Dl);

		registerFieldPair(ReportingConstants.zw, ReportingConstants.GV, ReportingConstants.CG);
		registerFieldPair(ReportingConstants.zw, ReportingConstants.GW, ReportingConstants.CH);
		registerFieldPair(ReportingConstants.zw, ReportingConstants.GX, ReportingConstants.CI);
		registerFieldPair(ReportingConstants.zw, ReportingConstants.GY, ReportingConstants.CJ);

		registerFieldPair(ReportingConstants.zD, ReportingConstants.Hz, ReportingConstants.Dm);
		registerFieldPair(ReportingConstants.zD, ReportingConstants.HA, ReportingConstants.Dn);
		registerFieldPair(ReportingConstants.zD, ReportingConstants.HB, ReportingConstants.Do);

		registerFieldPair(ReportingConstants.zM, ReportingConstants.HC, ReportingConstants.Dp);
		registerFieldPair(ReportingConstants.zM, ReportingConstants.HD, ReportingConstants.Dq);
		registerFieldPair(ReportingConstants.zM, ReportingConstants.HE, ReportingConstants.Dr);

		registerFieldPair(ReportingConstants.zN, ReportingConstants.JN, ReportingConstants.Ds);
		registerFieldPair(ReportingConstants.zN, ReportingConstants.JO, ReportingConstants.Dt);

		registerFieldPair(ReportingConstants.zN, ReportingConstants.JV, ReportingConstants.Du);

		registerFieldPair(ReportingConstants.zO, ReportingConstants.JP, ReportingConstants.Dv);
		registerFieldPair(ReportingConstants.zO, ReportingConstants.JQ, ReportingConstants.Dw);

		registerFieldPair(ReportingConstants.zR, ReportingConstants.JR, ReportingConstants.Dx);
		registerFieldPair(ReportingConstants.zR, ReportingConstants.JS, ReportingConstants.Dy);

		// The same four inner-to-mapped pairs are registered under eight outer names: zW, zY, Aa,
		// Ac, Ae, Ag, Aj and Am. Each outer name gets its own inner HashMap, so changing one pair
		// here must be repeated in every group to keep them identical.
		registerFieldPair(ReportingConstants.zW, ReportingConstants.HF, ReportingConstants.Dz);
		registerFieldPair(ReportingConstants.zW, ReportingConstants.HG, ReportingConstants.DA);
		registerFieldPair(ReportingConstants.zW, ReportingConstants.HH, ReportingConstants.DB);
		registerFieldPair(ReportingConstants.zW, ReportingConstants.HI, ReportingConstants.DC);

		// A separate inner map is created for zY. It holds equal entries but does not share an
		// object with zW's map.
		registerFieldPair(ReportingConstants.zY, ReportingConstants.HF, ReportingConstants.Dz);
		registerFieldPair(ReportingConstants.zY, ReportingConstants.HG, ReportingConstants.DA);
		registerFieldPair(ReportingConstants.zY, ReportingConstants.HH, ReportingConstants.DB);
		registerFieldPair(ReportingConstants.zY, ReportingConstants.HI, ReportingConstants.DC);

		registerFieldPair(ReportingConstants.Aa, ReportingConstants.HF, ReportingConstants.Dz);
		registerFieldPair(ReportingConstants.Aa, ReportingConstants.HG, ReportingConstants.DA);
		registerFieldPair(ReportingConstants.Aa, ReportingConstants.HH, ReportingConstants.DB);
		registerFieldPair(ReportingConstants.Aa, ReportingConstants.HI, ReportingConstants.DC);

		registerFieldPair(ReportingConstants.Ac, ReportingConstants.HF, ReportingConstants.Dz);
		registerFieldPair(ReportingConstants.Ac, ReportingConstants.HG, ReportingConstants.DA);
		registerFieldPair(ReportingConstants.Ac, ReportingConstants.HH, ReportingConstants.DB);
		registerFieldPair(ReportingConstants.Ac, ReportingConstants.HI, ReportingConstants.DC);

		registerFieldPair(ReportingConstants.Ae, ReportingConstants.HF, ReportingConstants.Dz);
		registerFieldPair(ReportingConstants.Ae, ReportingConstants.HG, ReportingConstants.DA);
		registerFieldPair(ReportingConstants.Ae, ReportingConstants.HH, ReportingConstants.DB);
		registerFieldPair(ReportingConstants.Ae, ReportingConstants.HI, ReportingConstants.DC);

		registerFieldPair(ReportingConstants.Ag, ReportingConstants.HF, ReportingConstants.Dz);
		registerFieldPair(ReportingConstants.Ag, ReportingConstants.HG, ReportingConstants.DA);
		registerFieldPair(ReportingConstants.Ag, ReportingConstants.HH, ReportingConstants.DB);
		registerFieldPair(ReportingConstants.Ag, ReportingConstants.HI, ReportingConstants.DC);

		// Ai and Al receive an identical set of 26 pairs, each in its own inner map. The reverse
		// tables for both end up under their respective reverse names, xn and xq.
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.GZ, ReportingConstants.CK);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Ha, ReportingConstants.CL);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hb, ReportingConstants.CM);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hc, ReportingConstants.CN);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hd, ReportingConstants.CO);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.He, ReportingConstants.CP);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hf, ReportingConstants.CQ);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hg, ReportingConstants.CR);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hh, ReportingConstants.CS);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hi, ReportingConstants.CT);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hj, ReportingConstants.CU);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hk, ReportingConstants.CV);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hl, ReportingConstants.CW);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hm, ReportingConstants.CX);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hn, ReportingConstants.CY);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Ho, ReportingConstants.CZ);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hp, ReportingConstants.Da);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hq, ReportingConstants.Db);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hr, ReportingConstants.Dc);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hs, ReportingConstants.Dd);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Ht, ReportingConstants.De);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hu, ReportingConstants.Df);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hv, ReportingConstants.Dg);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hw, ReportingConstants.Dh);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hx, ReportingConstants.Di);
		registerFieldPair(ReportingConstants.Ai, ReportingConstants.Hy, ReportingConstants.Dj);

		registerFieldPair(ReportingConstants.Al, ReportingConstants.GZ, ReportingConstants.CK);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Ha, ReportingConstants.CL);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hb, ReportingConstants.CM);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hc, ReportingConstants.CN);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hd, ReportingConstants.CO);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.He, ReportingConstants.CP);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hf, ReportingConstants.CQ);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hg, ReportingConstants.CR);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hh, ReportingConstants.CS);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hi, ReportingConstants.CT);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hj, ReportingConstants.CU);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hk, ReportingConstants.CV);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hl, ReportingConstants.CW);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hm, ReportingConstants.CX);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hn, ReportingConstants.CY);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Ho, ReportingConstants.CZ);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hp, ReportingConstants.Da);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hq, ReportingConstants.Db);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hr, ReportingConstants.Dc);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hs, ReportingConstants.Dd);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Ht, ReportingConstants.De);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hu, ReportingConstants.Df);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hv, ReportingConstants.Dg);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hw, ReportingConstants.Dh);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hx, ReportingConstants.Di);
		registerFieldPair(ReportingConstants.Al, ReportingConstants.Hy, ReportingConstants.Dj);

		// The third and fourth groups of the shared four-pair set, registered after the Ai and Al
		// groups. Their order relative to the other outer names has no effect.
		registerFieldPair(ReportingConstants.Aj, ReportingConstants.HF, ReportingConstants.Dz);
		registerFieldPair(ReportingConstants.Aj, ReportingConstants.HG, ReportingConstants.DA);
		registerFieldPair(ReportingConstants.Aj, ReportingConstants.HH, ReportingConstants.DB);
		registerFieldPair(ReportingConstants.Aj, ReportingConstants.HI, ReportingConstants.DC);

		registerFieldPair(ReportingConstants.Am, ReportingConstants.HF, ReportingConstants.Dz);
		registerFieldPair(ReportingConstants.Am, ReportingConstants.HG, ReportingConstants.DA);
		registerFieldPair(ReportingConstants.Am, ReportingConstants.HH, ReportingConstants.DB);
		registerFieldPair(ReportingConstants.Am, ReportingConstants.HI, ReportingConstants.DC);

		registerFieldPair(ReportingConstants.As, ReportingConstants.HJ, ReportingConstants.DD);
		registerFieldPair(ReportingConstants.As, ReportingConstants.HK, ReportingConstants.DE);
		registerFieldPair(ReportingConstants.As, ReportingConstants.HL, ReportingConstants.DF);
		registerFieldPair(ReportingConstants.As, ReportingConstants.HM, ReportingConstants.DG);
		registerFieldPair(ReportingConstants.As, ReportingConstants.HN, ReportingConstants.DH);
		registerFieldPair(ReportingConstants.As, ReportingConstants.HO, ReportingConstants.DI);
		registerFieldPair(ReportingConstants.As, ReportingConstants.HP, ReportingConstants.DJ);
		registerFieldPair(ReportingConstants.As, ReportingConstants.HQ, ReportingConstants.DK);

		registerFieldPair(ReportingConstants.At, ReportingConstants.HR, ReportingConstants.DL);
		registerFieldPair(ReportingConstants.At, ReportingConstants.HS, ReportingConstants.DM);
		registerFieldPair(ReportingConstants.At, ReportingConstants.HT, ReportingConstants.DN);
		registerFieldPair(ReportingConstants.At, ReportingConstants.HU, ReportingConstants.DO);
		registerFieldPair(ReportingConstants.At, ReportingConstants.HV, ReportingConstants.DP);
		registerFieldPair(ReportingConstants.At, ReportingConstants.HW, ReportingConstants.DQ);
		registerFieldPair(ReportingConstants.At, ReportingConstants.HX, ReportingConstants.DR);
		registerFieldPair(ReportingConstants.At, ReportingConstants.HY, ReportingConstants.DS);
		registerFieldPair(ReportingConstants.At, ReportingConstants.HZ, ReportingConstants.DT);
		registerFieldPair(ReportingConstants.At, ReportingConstants.Ia, ReportingConstants.DU);
		registerFieldPair(ReportingConstants.At, ReportingConstants.Ib, ReportingConstants.DV);
		registerFieldPair(ReportingConstants.At, ReportingConstants.Ic, ReportingConstants.DW);
		registerFieldPair(ReportingConstants.At, ReportingConstants.Id, ReportingConstants.DX);
		registerFieldPair(ReportingConstants.At, ReportingConstants.Ie, ReportingConstants.DY);
		registerFieldPair(ReportingConstants.At, ReportingConstants.If, ReportingConstants.DZ);
		registerFieldPair(ReportingConstants.At, ReportingConstants.Ig, ReportingConstants.Ea);
		registerFieldPair(ReportingConstants.At, ReportingConstants.Ih, ReportingConstants.Eb);
		registerFieldPair(ReportingConstants.At, ReportingConstants.Ii, ReportingConstants.Ec);

		registerFieldPair(ReportingConstants.Aw, ReportingConstants.Ij, ReportingConstants.Ed);
		registerFieldPair(ReportingConstants.Aw, ReportingConstants.Ik, ReportingConstants.Ee);
		registerFieldPair(ReportingConstants.Aw, ReportingConstants.Il, ReportingConstants.Ef);
		registerFieldPair(ReportingConstants.Aw, ReportingConstants.Im, ReportingConstants.Eg);
		registerFieldPair(ReportingConstants.Aw, ReportingConstants.In, ReportingConstants.Eh);
		registerFieldPair(ReportingConstants.Aw, ReportingConstants.Io, ReportingConstants.Ei);
		registerFieldPair(ReportingConstants.Aw, ReportingConstants.Ip, ReportingConstants.Ej);

		registerFieldPair(ReportingConstants.AA, ReportingConstants.Iq, ReportingConstants.Ek);
		registerFieldPair(ReportingConstants.AA, ReportingConstants.Ir, ReportingConstants.El);
		registerFieldPair(ReportingConstants.AA, ReportingConstants.Is, ReportingConstants.Em);
		registerFieldPair(ReportingConstants.AA, ReportingConstants.It, ReportingConstants.En);
		registerFieldPair(ReportingConstants.AA, ReportingConstants.Iu, ReportingConstants.Eo);
		registerFieldPair(ReportingConstants.AA, ReportingConstants.Iv, ReportingConstants.Ep);
		registerFieldPair(ReportingConstants.AA, ReportingConstants.Iw, ReportingConstants.Eq);
		registerFieldPair(ReportingConstants.AA, ReportingConstants.Ix, ReportingConstants.Er);
		registerFieldPair(ReportingConstants.AA, ReportingConstants.Iy, ReportingConstants.Es);

		registerFieldPair(ReportingConstants.AB, ReportingConstants.Iz, ReportingConstants.Et);
		registerFieldPair(ReportingConstants.AB, ReportingConstants.IA, ReportingConstants.Eu);
		registerFieldPair(ReportingConstants.AB, ReportingConstants.IB, ReportingConstants.Ev);
		registerFieldPair(ReportingConstants.AB, ReportingConstants.IC, ReportingConstants.Ew);
		registerFieldPair(ReportingConstants.AB, ReportingConstants.IE, ReportingConstants.Ex);
		registerFieldPair(ReportingConstants.AB, ReportingConstants.IF, ReportingConstants.Ey);
		registerFieldPair(ReportingConstants.AB, ReportingConstants.IG, ReportingConstants.Ez);
		registerFieldPair(ReportingConstants.AB, ReportingConstants.IH, ReportingConstants.EA);
		registerFieldPair(ReportingConstants.AB, ReportingConstants.II, ReportingConstants.EB);

		registerFieldPair(ReportingConstants.AD, ReportingConstants.IJ, ReportingConstants.EC);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IK, ReportingConstants.ED);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IL, ReportingConstants.EE);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IM, ReportingConstants.EF);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IN, ReportingConstants.EG);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IO, ReportingConstants.EH);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IP, ReportingConstants.EI);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IQ, ReportingConstants.EJ);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IR, ReportingConstants.EK);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IS, ReportingConstants.EL);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IT, ReportingConstants.EM);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IU, ReportingConstants.EN);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IV, ReportingConstants.EO);
		registerFieldPair(ReportingConstants.AD, ReportingConstants.IW, ReportingConstants.EP);

		registerFieldPair(ReportingConstants.AF, ReportingConstants.IX, ReportingConstants.EQ);
		registerFieldPair(ReportingConstants.AF, ReportingConstants.IY, ReportingConstants.ER);
		registerFieldPair(ReportingConstants.AF, ReportingConstants.IZ, ReportingConstants.ES);

		registerFieldPair(ReportingConstants.AG, ReportingConstants.Ja, ReportingConstants.ET);
		registerFieldPair(ReportingConstants.AG, ReportingConstants.Jb, ReportingConstants.EU);
		registerFieldPair(ReportingConstants.AG, ReportingConstants.Jc, ReportingConstants.EV);
		registerFieldPair(ReportingConstants.AG, ReportingConstants.Jd, ReportingConstants.EW);
		registerFieldPair(ReportingConstants.AG, ReportingConstants.Je, ReportingConstants.EX);
		registerFieldPair(ReportingConstants.AG, ReportingConstants.Jf, ReportingConstants.EY);
		registerFieldPair(ReportingConstants.AG, ReportingConstants.Jg, ReportingConstants.EZ);

		registerFieldPair(ReportingConstants.AI, ReportingConstants.Jh, ReportingConstants.Fa);
		registerFieldPair(ReportingConstants.AI, ReportingConstants.Ji, ReportingConstants.Fb);
		registerFieldPair(ReportingConstants.AI, ReportingConstants.Jj, ReportingConstants.Fc);

		registerFieldPair(ReportingConstants.AK, ReportingConstants.Jk, ReportingConstants.Fd);
		registerFieldPair(ReportingConstants.AK, ReportingConstants.Jl, ReportingConstants.Fe);
		registerFieldPair(ReportingConstants.AK, ReportingConstants.Jm, ReportingConstants.Ff);

		registerFieldPair(ReportingConstants.AM, ReportingConstants.Jn, ReportingConstants.Fg);
		registerFieldPair(ReportingConstants.AM, ReportingConstants.Jo, ReportingConstants.Fh);
		registerFieldPair(ReportingConstants.AM, ReportingConstants.Jp, ReportingConstants.Fi);
		registerFieldPair(ReportingConstants.AM, ReportingConstants.Jq, ReportingConstants.Fj);

		registerFieldPair(ReportingConstants.AR, ReportingConstants.Jr, ReportingConstants.Fk);
		registerFieldPair(ReportingConstants.AR, ReportingConstants.Js, ReportingConstants.Fl);

		registerFieldPair(ReportingConstants.AU, ReportingConstants.Jt, ReportingConstants.Fm);
		registerFieldPair(ReportingConstants.AU, ReportingConstants.Ju, ReportingConstants.Fn);
		registerFieldPair(ReportingConstants.AU, ReportingConstants.Jv, ReportingConstants.Fo);
		registerFieldPair(ReportingConstants.AU, ReportingConstants.Jw, ReportingConstants.Fp);
		registerFieldPair(ReportingConstants.AU, ReportingConstants.Jx, ReportingConstants.Fq);

		registerFieldPair(ReportingConstants.AU, ReportingConstants.Jy, ReportingConstants.Fr);
		registerFieldPair(ReportingConstants.AU, ReportingConstants.Jz, ReportingConstants.Fs);
		registerFieldPair(ReportingConstants.AU, ReportingConstants.JA, ReportingConstants.Ft);

		// Bb is registered before AV. The order between different outer names never changes a
		// lookup, since each one writes into its own inner map.
		registerFieldPair(ReportingConstants.Bb, ReportingConstants.JT, ReportingConstants.Fw);
		registerFieldPair(ReportingConstants.Bb, ReportingConstants.JU, ReportingConstants.Fx);

		registerFieldPair(ReportingConstants.AV, ReportingConstants.JB, ReportingConstants.Fu);
		registerFieldPair(ReportingConstants.AV, ReportingConstants.JC, ReportingConstants.Fv);

		// JG is registered before JF. The order within one outer name matters only when an inner
		// name or a mapped value repeats; in that case the later call wins in the affected table.
		registerFieldPair(ReportingConstants.yH, ReportingConstants.JG, ReportingConstants.BQ);
		registerFieldPair(ReportingConstants.yH, ReportingConstants.JF, ReportingConstants.BP);

		// If ti is a key in neither name map, it serves as both the forward key and the reverse
		// key for its two value pairs, in the same way as sM.
		registerFieldPair(ReportingConstants.ti, ReportingConstants.tj, ReportingConstants.Fy);
		registerFieldPair(ReportingConstants.ti, ReportingConstants.tk, ReportingConstants.Fz);
	}
	
	// Stores the value mapping under the field's name, and the inverse mapping under its reverse name.
	private static void registerFieldPair(String outerName, String innerName, String mappedInnerName)
	{
		// The inner map is created lazily the first time an outer name appears. Every later call
		// for that outer name then adds to the same map instead of replacing it.
		Map nestedFields = (Map) nestedNames.get(outerName);
		if (nestedFields == null) {
			nestedFields = new HashMap();
			nestedNames.put(outerName, nestedFields);
		}
		// HashMap.put overwrites any earlier mapping for the same innerName, so a repeated inner
		// name keeps only its last registration.
		nestedFields.put(innerName, mappedInnerName);

		// Reassigns the parameter to its reverse name through reverseNames; a name with no entry
		// stays as it is. The forward table was already written under the original name, so one
		// field can end up with two different keys, for example tb forward and sW reverse.
		outerName = toReverseName(outerName);

		// The same lazy creation for the reverse table, this time keyed by the reverse name.
		Map reverseNestedFields = (Map) reverseNestedNames.get(outerName);
		if (reverseNestedFields == null) {
			reverseNestedFields = new HashMap();
			reverseNestedNames.put(outerName, reverseNestedFields);
		}
		// Stores the inverse pair. If two inner names under one outer name share a mapped value,
		// the later call overwrites the earlier one, and reverse lookups then yield only the later
		// inner name.
		reverseNestedFields.put(mappedInnerName, innerName);
	}

	/**
	 * Returns the forwardNames partner of a name, or the name itself when it is not a key. For
	 * example, sW gives tb, and tb gives tb unless tb is itself a key. Before load runs,
	 * forwardNames is null and this throws NullPointerException. A null name is returned as null,
	 * since HashMap accepts a null key.
	 */
	public static String toForwardName(String fieldName) {
		String forwardName = (String) forwardNames.get(fieldName);
		// A missing key and a key mapped to null look the same here; both fall back to the name as
		// given.
		if (forwardName == null) {
			forwardName = fieldName;
		}
		return forwardName;
	}

	/**
	 * Mirror of toForwardName over reverseNames: tb gives sW, and an unmapped name, including one
	 * that is already a reverse name, comes back as given. registerFieldPair calls it while load
	 * is still running, which is why reverseNames is filled first.
	 */
	public static String toReverseName(String fieldName) {
		String reverseName = (String) reverseNames.get(fieldName);
		if (reverseName == null) {
			reverseName = fieldName;
		}
		return reverseName;
	}

	/**
	 * Turns a stored value back into its original form. It first reverse-maps the value through
	 * the inner table of the field's reverse name, then unescapes delimiters. The field may be
	 * named either way, because toReverseName normalises it. Example: field tb with value ty finds
	 * the table under sW, maps ty to ts, and returns unescapeDelimiters(ts). A value not in the
	 * table is still unescaped.
	 */
	public static String getOriginalValue(String fieldName, String fieldValue) {
		String originalValue = fieldValue;

		// Keyed by the reverse name, to match how registerFieldPair filled the table. A field with
		// no value pairs goes straight to unescaping.
		Map reverseNestedFields = (Map) reverseNestedNames.get(toReverseName(fieldName));
		if (reverseNestedFields != null) {
			// The lookup uses the raw value before unescaping, so it matches only when the stored,
			// escaped text equals a registered mapped value.
			String forwardName = (String) reverseNestedFields.get(fieldValue);
			if (forwardName == null) {
				forwardName = fieldValue;
			}
			originalValue = forwardName;
		}
		// Runs for every value, whether mapped or not, so every result of this method has been
		// unescaped.
		originalValue = EmirTextUtils.unescapeDelimiters(originalValue);
		return originalValue;
	}
	
	

	/**
	 * Prepares a value for storage. It maps the value through the field's forward inner table,
	 * then escapes delimiter and escape-marker text. Example: field sW with value ts finds the
	 * table under tb, maps ts to ty, then escapes ty. A value not in the table is escaped
	 * unchanged. Together with getOriginalValue it forms the encode and decode pair.
	 */
	public static String getEscapedValue(String fieldName, String fieldValue) {
		String originalValue = fieldValue;

		// toForwardName accepts either naming of the field, because nestedNames is keyed by the
		// outer name exactly as passed to registerFieldPair.
		Map nestedFields = (Map) nestedNames.get(toForwardName(fieldName));
		if (nestedFields != null) {
			String mappedValue = (String) nestedFields.get(fieldValue);
			// An unregistered value is kept as is, so only values listed for this field are
			// rewritten.
			if (mappedValue == null) {
				mappedValue = fieldValue;
			}
			originalValue = mappedValue;
		}
		
		// String.replaceAll reads its first argument as a regular expression and treats backslash
		// and dollar in its second argument as special. Both EmirTextUtils strings are therefore
		// interpreted that way. A null value that no table maps reaches this call and throws
		// NullPointerException.
		originalValue = originalValue.replaceAll(EmirTextUtils.delimiter, EmirTextUtils.delimiterEscape);
		// Runs over the output of the delimiter pass, so the order of the two passes decides how
		// any overlap between the two patterns is handled.
		originalValue = originalValue.replaceAll(EmirTextUtils.escapeMarker, EmirTextUtils.escapeMarkerEscape);
		
		return originalValue;
	}

	/**
	 * Performs the same mapping step as getEscapedValue but without escaping, for callers that
	 * need the mapped value as plain text. Example: field tb with value ts gives ty. If the field
	 * has no table, or the value has no entry, the input comes back unchanged, including null.
	 */
	public static String getMappedValue(String fieldName, String fieldValue) {
		String originalValue = fieldValue;

		// Looked up through toForwardName, so a caller can pass the field in either naming.
		Map nestedFields = (Map) nestedNames.get(toForwardName(fieldName));
		if (nestedFields != null) {
			String mappedValue = (String) nestedFields.get(fieldValue);
			if (mappedValue == null) {
				mappedValue = fieldValue;
			}
			originalValue = mappedValue;
		}
		return originalValue;
	}

	/**
	 * Splits a delimited list and decodes each element with getOriginalValue, returning an Object
	 * array of Strings in list order. String.split reads the delimiter as a regular expression and
	 * drops trailing empty elements, so a list ending in delimiters loses those empty elements. An
	 * empty list yields one empty element, and a null list throws NullPointerException.
	 */
	public static Object[] splitToValues(String fieldName, String elementList) {
		List values = new ArrayList();
		String[] tokens = elementList.split(EmirTextUtils.delimiter);
		for (String token : tokens) {
			// Every element shares fieldName, so all of them are looked up in the same inner table
			// and each is reverse-mapped and unescaped separately.
			values.add(getOriginalValue(fieldName, token));
		}
		// toArray on the raw List returns Object[], so callers must cast each element to String
		// themselves.
		return values.toArray();
	}

	
	/**
	 * Splits a list on EmirTextUtils.delimiter, encodes each element with getEscapedValue, and
	 * appends EmirTextUtils.delimiterEscape after each element. Example with elements a and b: the
	 * buffer holds escaped a, the escape string, escaped b, the escape string; its last character
	 * is then removed.
	 */
	public static String joinEscapedValues(String fieldName, String elementList) {
		StringBuilder sb = new StringBuilder();
		// Follows the same String.split rules as splitToValues. An empty list gives one empty
		// token. A list made only of delimiters gives no tokens, which leaves the buffer empty,
		// and deleteCharAt(-1) then throws StringIndexOutOfBoundsException.
		String[] tokens = elementList.split(EmirTextUtils.delimiter);
		for (String token : tokens) {
			sb.append(getEscapedValue(fieldName, token));
			// Appended after every element, including the last one, which is why a trailing
			// character is removed once the loop ends.
			sb.append(EmirTextUtils.delimiterEscape);
		}
		// Removes exactly one character, from the end of the buffer.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	
	/**
	 * Returns a new map in which every value has gone through getEscapedValue under its own key;
	 * keys are kept as given. The input is passed to ReportingConstants.releaseMap only after the
	 * loop, because the loop reads entries from it until then. The result is a separate HashMap,
	 * so whatever releaseMap does to the input does not touch the result.
	 */
	public static Map encodeMapValues(Map inputFields) {
		Map outputFields = new HashMap();
		// The cast of the raw entrySet is unchecked, so a non-String key or value fails only at
		// the String casts below, with ClassCastException.
		for (Map.Entry entry : (Set<Map.Entry>) inputFields.entrySet()) {
			String fieldName = (String) entry.getKey();
			String fieldValue = (String) entry.getValue();
			// The value is escaped under its unchanged key. getEscapedValue finds the field's
			// table whichever naming the key uses.
			fieldValue = getEscapedValue(fieldName, fieldValue);
			outputFields.put(fieldName, fieldValue);
		}
		// Reached only after every entry has been copied, so the input map is handed over once it
		// is no longer read here.
		ReportingConstants.releaseMap(inputFields);
		return outputFields;
	}

	/**
	 * Inverse of encodeMapValues. Each value goes through getOriginalValue under its own key, with
	 * keys unchanged, into a new HashMap; the input is then passed to
	 * ReportingConstants.releaseMap.
	 */
	public static Map decodeMapValues(Map inputFields) {
		Map outputFields = new HashMap();
		for (Map.Entry entry : (Set<Map.Entry>) inputFields.entrySet()) {
			String fieldName = (String) entry.getKey();
			String fieldValue = (String) entry.getValue();
			// The key as stored decides which reverse table applies; toReverseName inside
			// getOriginalValue accepts either naming.
			fieldValue = getOriginalValue(fieldName, fieldValue);
			outputFields.put(fieldName, fieldValue);
		}
		ReportingConstants.releaseMap(inputFields);
		return outputFields;
	}

	/**
	 * Works like encodeMapValues but also renames each key to its reverse name. If two input keys
	 * share a reverse name, for example tb and sW, both land on sW, and the entry iterated last
	 * wins. HashMap iteration order decides which one that is.
	 */
	public static Map encodeMapReverseKeys(Map inputFields) {
		Map outputFields = new HashMap();
		for (Map.Entry entry : (Set<Map.Entry>) inputFields.entrySet()) {
			String fieldName = (String) entry.getKey();
			String fieldValue = (String) entry.getValue();
			// The value is escaped using the key as received, before renaming. For names paired in
			// both maps, getEscapedValue finds the same table from either name, so this order does
			// not change the result.
			fieldValue = getEscapedValue(fieldName, fieldValue);
			// Keys with no reverseNames entry keep their name unchanged.
			fieldName = toReverseName(fieldName);
			outputFields.put(fieldName, fieldValue);
		}
		ReportingConstants.releaseMap(inputFields);
		return outputFields;
	}

	/**
	 * Inverse of encodeMapReverseKeys: each value is decoded and its key renamed to its forward
	 * name, so sW becomes tb. Keys that collide after renaming keep whichever entry is iterated
	 * last.
	 */
	public static Map decodeMapForwardKeys(Map inputFields) {
		Map outputFields = new HashMap();
		for (Map.Entry entry : (Set<Map.Entry>) inputFields.entrySet()) {
			String fieldName = (String) entry.getKey();
			String fieldValue = (String) entry.getValue();
			// Decoding uses the incoming key, which may be a reverse name; getOriginalValue
			// normalises it with toReverseName, so the value is decoded before the key changes.
			fieldValue = getOriginalValue(fieldName, fieldValue);
			// Keys with no forwardNames entry keep their name unchanged in the output map.
			fieldName = toForwardName(fieldName);
			outputFields.put(fieldName, fieldValue);
		}
		ReportingConstants.releaseMap(inputFields);
		return outputFields;
	}
}
