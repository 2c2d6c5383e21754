/*
 * Orders CandidateItem2 objects by score, highest first, through the raw Comparator interface;
 * compare casts both arguments, so other types throw ClassCastException.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Comparator;

public class CandidateScoreComparator implements Comparator {
	final SogouIME ime;

	public CandidateScoreComparator(SogouIME service) {
		ime = service;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareScore((CandidateItem2) lhs, (CandidateItem2) rhs);
	}

	public int compareScore(CandidateItem2 lhs, CandidateItem2 rhs) {
		// E.g. scores 5 and 3 give -1, so 5 sorts first; equal scores give 0.
		return lhs.score > rhs.score ? -1 : (lhs.score == rhs.score ? 0 : 1);
	}

}
