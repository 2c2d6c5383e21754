package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

/**
 * Candidate source for the engine's special candidate words. Paging always returns 0, and
 * restoreSourceState does nothing.
 */
public class ImeSpecialCandidateHandler implements CandidateCallback{
   
    final IMEInterface imeInterface;
    
    public ImeSpecialCandidateHandler(IMEInterface paramIMEInterface)
    {
    	imeInterface = paramIMEInterface;
    }
    
    @Override
	public int appendCandidateWords(List<CharSequence> paramList, List<CandidateInfo> infoList,int paramInt1, int paramInt2) {
    	// infoList and paramInt1 are unused. The string pool is not prepared first, unlike in the
    	// code and stroke handlers.
    	return imeInterface.appendSpecialCandidateWords(paramList, paramInt2);
	}

	@Override
	public int appendPoolCandidates(List<CharSequence> paramList, List<CandidateInfo> infoList,int paramInt1, int paramInt2) {
    	return imeInterface.mStringPool.appendCandidates(paramList, infoList, paramInt1, paramInt2);
	}

	@Override
	public int pageDown(List<CharSequence> paramList , List<CandidateInfo> infoList, int paramInt) {
		return 0;
	}

	@Override
	public int pageUp(List<CharSequence> paramList , List<CandidateInfo> infoList, int paramInt) {
		return 0;
	}

	@Override
	public void restoreSourceState(List<CharSequence> paramList, int paramInt1,int paramInt2) {
		
	}
}
