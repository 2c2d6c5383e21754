package sogou.mobile.explorer.hotwords.presetpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PresetPushCheckTask;

/**
 * Wakes at a preset push's show time (set by PresetPushManager) and checks in the background
 * whether the push may be shown now.
 */
public class HotwordsPresetPushAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long alarmTime = intent.getLongExtra("hotwords_preset_push_alarm_time", 0L);
        String showTime = intent.getStringExtra("hotwords_preset_push_alarm_show_time");
        new PresetPushCheckTask(this, context.getApplicationContext(), alarmTime, showTime).execute(new Integer[0]);
    }
}
