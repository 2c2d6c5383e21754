/*
 * Polls the service's input-method state in a loop until the guide flag is cleared or a final
 * state is reached. State 3 launches the guide and ends polling; state 4 retries every 100 ms; any
 * other state stops the service.
 */
package unnamed;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.settings.guide.SettingGuideService;

public class ActivationPollRunnable implements Runnable {
	final SettingGuideService service;
	
	public ActivationPollRunnable(SettingGuideService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		while (true) {
			//标志关闭时 结束轮询
			if (!SettingGuideActivity.stopServiceOnResume) 
				break;
			
			int imeState = SettingGuideService.checkImeState(this.service);

			if (imeState == 3) {
				SettingGuideService.launchGuide(this.service);				
				break;
			}  
			if (imeState == 4) {
				// guideStep is a shared static counter that is not reset here, so 300 retries of
				// 100 ms cap polling at roughly 30 seconds across runs before the service stops.
				if (SettingGuideService.guideStep < 300) {
					SettingGuideService.guideStep += 1;
					SettingGuideService.logMessage(this.service, "acticateSogouImeLoopCursor is "
							+ SettingGuideService.guideStep);
					
					try {
						Thread.sleep(100L);
					}catch (InterruptedException e) {
						break;
					}
					
					continue;
				}
				this.service.stopSelf();
			}
			else {
				this.service.stopSelf();
			}
			break;
		}
	}
}
