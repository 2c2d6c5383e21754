/*
 * Candidate source for special words. Appending uses the engine's special-word path and pool
 * lookups use the string pool, while paging and restore are no-ops.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

public class ImeSpecialCandidateHandler implements CandidateCallback{
   
    final IMEInterface imeInterface;
    
    public ImeSpecialCandidateHandler(IMEInterface engine)
    {
    	imeInterface = engine;
    }
    
    @Override
	public int appendCandidateWords(List<CharSequence> list, List<CandidateInfo> infoList,int offset, int limit) {
    	// infoList and offset are unused. The string pool is not prepared first, unlike in the
    	// code and stroke handlers.
    	return imeInterface.appendSpecialCandidateWords(list, limit);
	}

	@Override
	public int appendPoolCandidates(List<CharSequence> list, List<CandidateInfo> infoList,int start, int end) {
    	return imeInterface.mStringPool.appendCandidates(list, infoList, start, end);
	}

	@Override
	public int pageDown(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
		// Both paging directions return 0 and leave the lists unchanged.
		return 0;
	}

	@Override
	public int pageUp(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
		return 0;
	}

	/**
	 * Restore does nothing here, unlike the digit and stroke sources, which forward it to the
	 * engine.
	 */
	@Override
	public void restoreSourceState(List<CharSequence> list, int limit,int localOffset) {
		
	}
}
