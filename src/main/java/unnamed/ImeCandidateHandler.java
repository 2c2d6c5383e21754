package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

// candidate source backed by the engine's word candidates
public class ImeCandidateHandler implements CandidateCallback{

    final IMEInterface imeInterface;
    
    public ImeCandidateHandler(IMEInterface paramIMEInterface)
    {
    	imeInterface = paramIMEInterface;
    }
    
    /**
     * paramInt1 is ignored and only paramInt2 reaches the engine. This is the only handler that
     * hands infoList straight to the engine's append call.
     */
    @Override
	public int appendCandidateWords(List<CharSequence> paramList , List<CandidateInfo> infoList, int paramInt1, int paramInt2) {
    	return imeInterface.appendCandidateWords(paramList,  infoList, paramInt2);
	}

	@Override
	public int appendPoolCandidates(List<CharSequence> paramList, List<CandidateInfo> infoList,int paramInt1, int paramInt2) {
    	return imeInterface.mStringPool.appendCandidates(paramList, infoList, paramInt1, paramInt2);
	}

	/**
	 * Paging and state restore go to the engine. The code, digit, special and stroke handlers
	 * instead return 0 when paging.
	 */
	@Override
	public int pageDown(List<CharSequence> paramList , List<CandidateInfo> infoList, int paramInt) {
    	return imeInterface.handlePageDown(paramList, infoList, paramInt);
	}

	@Override
	public int pageUp(List<CharSequence> paramList , List<CandidateInfo> infoList, int paramInt) {
    	return imeInterface.handlePageUp(paramList, infoList, paramInt);
	}

	@Override
	public void restoreSourceState(List<CharSequence> paramList, int paramInt1,int paramInt2) {
    	imeInterface.restoreSourceState(paramList, paramInt1, paramInt2);
	}
	
}
