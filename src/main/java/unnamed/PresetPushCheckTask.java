/*
 * Decides on a background thread whether to show a preset push, then shows it afterwards.
 * doInBackground runs checkPushConditions, which returns false at the first failed condition: mini
 * launch unfinished, no config item, push switch off for the item's id, config forbidding display,
 * more than ten minutes since startTime, or too little time since the last push shown.
 * onPostExecute passes the Boolean to onCheckResult, which shows the push for pushKey only on
 * true.
 */
package unnamed;

import android.content.Context;

import sogou.mobile.explorer.hotwords.presetpush.HotwordsPresetPushAlarmReceiver;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/**
 * 检查是否弹出预置推送的任务
 */
public class PresetPushCheckTask extends ExecutorTask {

  private Context context;
  private long startTime;
  private String pushKey;
  private String presetId;
  final HotwordsPresetPushAlarmReceiver receiver;

    public PresetPushCheckTask(HotwordsPresetPushAlarmReceiver receiver, Context context, long startTime, String pushKey) {
      this.receiver = receiver;
      this.context = context;
      this.startTime = startTime;
      this.pushKey = pushKey;
    }

  @Override
  protected Object doInBackground(Object[] params) {
      return checkPushConditions((Integer[])params);
  }

  @Override
  protected void onPostExecute(Object result) {
      onCheckResult((Boolean) result);
  }

  //false代表不能弹，true代表需弹
  protected Boolean checkPushConditions(final Integer... parms)  {
    try {
      //mini启动未完成时不弹
      boolean isFinishIssueMiniLaunch = ImmediateLaunchStore.isFinishIssueMini(context);
      Logger2.d("preset push", "check isFinishIssueMiniLaunch = " + isFinishIssueMiniLaunch);
      if (!isFinishIssueMiniLaunch)
        return false;

      PresetPushManager presetPushManager = PresetPushManager.getInstance(context);
      ConfigItem configItem = presetPushManager.getConfigItem(context);
      if (configItem == null) {
        Logger2.d("preset push", "check preset push datas is null !!!");
        return false;
      }

      presetId = configItem.id;
      //推送开关关闭时不弹
      if (!PushSwitch.isAcceptMsgForApp(context, presetId)) {
        Logger2.d("preset push", "push switch is off in settings!");
        return false;
      }

      boolean isShowPresetPush = configItem.isShowPresetPush();
      Logger2.d("preset push", "check isShowPresetPush = " + isShowPresetPush);
      if (!isShowPresetPush) {
        //配置文件说不能展现
        return false;
      }

      long current = System.currentTimeMillis();
      // 10 * 60 * 1000 ms is ten minutes. A task started at 0 and checked at 600,001 ms is too
      // late. At exactly 600,000 ms it still passes, because the comparison is strictly greater.
      boolean isExpireTime = (current - startTime) > (10 * 60 * 1000);
      Logger2.d("preset push", "check isExpireTime = " + isExpireTime);
      if (isExpireTime) {
        //超时时间10分钟
        return false;
      }

      boolean isInInterval = false;
      long lastTime = PresetPushManager.getLastShowTime(context);
      // The interval is measured from startTime, not from now. With 30 configured minutes the
      // interval is 1,800,000 ms, so a last show 1,000,000 ms before startTime blocks the push.
      long interval = 60000L * configItem.getPresetPushShowMinute();
      if ((startTime - lastTime) < interval) {
        //距最后一次弹出预置推送的时间未达到配置的间隔
        isInInterval = true;
      }
      Logger2.d("preset push", "check isInInterval=" + isInInterval + ";interval=" + configItem.getPresetPushShowMinute());
      if (isInInterval) {
        return false;
      }
    } catch (Exception e) {
      //有异常时直接返回true，允许弹出
    }
    return true;
  }

  protected void onCheckResult(Boolean result) {
    // ExecutorTask's own onPostExecute is reached from here, because the override above forwards
    // to this method.
    super.onPostExecute(result);

    //可以弹出
    if (result) {
      PresetPushManager presetPushManager = PresetPushManager.getInstance(context);
      presetPushManager.showPresetPush(context, pushKey);
    }
  }
}
