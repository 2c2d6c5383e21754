package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

// candidate source backed by the engine's word candidates
public class ImeCandidateHandler implements CandidateCallback{

    final IMEInterface imeInterface;
    
    public ImeCandidateHandler(IMEInterface engine)
    {
    	imeInterface = engine;
    }
    
    /**
     * offset is ignored and only limit reaches the engine. This is the only handler that
     * hands infoList straight to the engine's append call.
     */
    @Override
	public int appendCandidateWords(List<CharSequence> list , List<CandidateInfo> infoList, int offset, int limit) {
    	return imeInterface.appendCandidateWords(list,  infoList, limit);
	}

	@Override
	public int appendPoolCandidates(List<CharSequence> list, List<CandidateInfo> infoList,int start, int end) {
    	return imeInterface.mStringPool.appendCandidates(list, infoList, start, end);
	}

	/**
	 * Paging and state restore go to the engine. The code, digit, special and stroke handlers
	 * instead return 0 when paging.
	 */
	@Override
	public int pageDown(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
    	return imeInterface.handlePageDown(list, infoList, limit);
	}

	@Override
	public int pageUp(List<CharSequence> list , List<CandidateInfo> infoList, int limit) {
    	return imeInterface.handlePageUp(list, infoList, limit);
	}

	@Override
	public void restoreSourceState(List<CharSequence> list, int limit,int localOffset) {
    	imeInterface.restoreSourceState(list, limit, localOffset);
	}
	
}
