package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.List;

/**
 * Candidate source for the engine's candidate codes. Paging returns 0, and there is no state
 * restore.
 */
public class ImeCodeCandidateHandler implements CandidateCallback{

    final IMEInterface imeInterface;
    
    public ImeCodeCandidateHandler(IMEInterface paramIMEInterface)
    {
    	imeInterface = paramIMEInterface;
    }
    
    @Override
	public int appendCandidateWords(List<CharSequence> paramList, List<CandidateInfo> infoList,int paramInt1, int paramInt2) {
		// Binds the string pool to both lists before the engine appends codes.
		// appendCandidateCodes itself receives only paramList and paramInt2.
		imeInterface.mStringPool.prepare(paramList, infoList);
		int i = this.imeInterface.appendCandidateCodes(paramList, paramInt2);
		return i;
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
