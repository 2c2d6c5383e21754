/*
 * Decides whether to launch the config's immediate mini item and, if so, asks ImmediateLaunchStore
 * to launch it. shouldLaunchImmediate checks, in this order, that the item exists and is flagged
 * for launch, that the launch has not already finished, that none of its avoid apps are installed,
 * and that the current channel is not in its avoid list.
 */
package unnamed;

import android.content.Context;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

public class ImmediateMiniLauncher {


    /**
     * Returns true only when every check passes. An absent item or a cleared flag returns false
     * without recording anything; each later failed check records the skip reason code "1", "2" or
     * "3" together with the item id.
     */
    private static boolean shouldLaunchImmediate(Context context, Config config){
        boolean launchMini  = false;
        ConfigItem immediateItem = config.getHotwordsImmediateItem();
        if(immediateItem==null){
            Logger2.info("immediate mini","hotwordsListItem is null !!! ");
        }
        else{
            boolean isIssueMiniLaunch = immediateItem.isIssueMiniLaunch();
            Logger2.info("immediate mini","isIssueMini = "+isIssueMiniLaunch);
            if(isIssueMiniLaunch){
                boolean isFinishedImmediateLaunch = ImmediateLaunchStore.isFinishIssueMini(context);
                Logger2.info("immediate mini","isFinishIssueMiniLaunch = "+isFinishedImmediateLaunch);
                if(isFinishedImmediateLaunch){
                    ImmediateLaunchStore.recordLaunchSkipped(context,"1",immediateItem.id);
                }
                else{
                    boolean isHasAvoidAppInstalled = AppUtils2.isAnyPackageInstalled(context,immediateItem.avoid_apps);
                    Logger2.info("immediate mini","hasAvoidAppInstalled = "+isHasAvoidAppInstalled);
                    if(isHasAvoidAppInstalled){
                        ImmediateLaunchStore.recordLaunchSkipped(context,"2",immediateItem.id);
                    }
                    else{
                        String currentChannel = SettingsUtils.getChannel(context);
                        boolean isAvoidChannel = HotwordsConfigManager.containsString(immediateItem.avoid_channel,currentChannel);
                        Logger2.info("immediate mini","currentChannel="+currentChannel+";isAvoidChannel = "+isAvoidChannel);
                        if(isAvoidChannel){
                            ImmediateLaunchStore.recordLaunchSkipped(context,"3",immediateItem.id);
                        }
                        else{
                            launchMini = true;
                        }
                    }
                }
            }
        }
        return launchMini;
    }

    public static void launchImmediate(Context context,Config config){
        // A null config must return early here, because shouldLaunchImmediate reads the item from
        // it without checking.
        if(config==null){
            Logger2.info("immediate mini","config is null !!! ");
            return;
        }
        if(shouldLaunchImmediate(context,config)){
            // The item is read from config a second time; a true result above means it was
            // non-null.
            ImmediateLaunchStore.launchImmediateMini(context,config.getHotwordsImmediateItem().id,false);
        }
    }

}
