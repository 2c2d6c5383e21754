/*
 * Candidate source for code candidates. Appending fills the lists through the engine's code path
 * and pool lookups go to the engine's string pool. Paging and state restore do nothing.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

public class ImeCodeCandidateHandler implements CandidateCallback{

    final IMEInterface imeInterface;
    
    public ImeCodeCandidateHandler(IMEInterface engine)
    {
    	imeInterface = engine;
    }
    
    @Override
	public int appendCandidateWords(List<CharSequence> list, List<CandidateInfo> infoList,int offset, int limit) {
		// Binds the string pool to both lists before the engine appends codes.
		// appendCandidateCodes itself receives only list and limit.
		imeInterface.mStringPool.prepare(list, infoList);
		return this.imeInterface.appendCandidateCodes(list, limit);
	}

	@Override
	public int appendPoolCandidates(List<CharSequence> list, List<CandidateInfo> infoList,int start, int end) {
		// start and end pass unchanged to the string pool, which appends to both lists.
		return imeInterface.mStringPool.appendCandidates(list, infoList, start, end);
	}

	@Override
	public int pageDown(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
		// Paging is not supported: both directions return 0 and leave the lists untouched.
		return 0;
	}

	@Override
	public int pageUp(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
		return 0;
	}

	/**
	 * Restore does nothing, so the lists keep whatever contents they had.
	 */
	@Override
	public void restoreSourceState(List<CharSequence> list, int limit,int localOffset) {
		
	}
}
