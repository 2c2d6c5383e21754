/*
 * Background job from uploadCrashReports that sends saved crash reports only when the master
 * switch is on, requests are agreed and Wi-Fi is connected.
 */
package unnamed;

class CrashUploadTask implements Runnable {
    final CrashReporter2 owner;

    CrashUploadTask(CrashReporter2 crashReporter2) {
        owner = crashReporter2;
    }

    @Override
    public void run() {
        boolean switchOn = SettingsUtils.isMasterSwitchOn(owner.context);
        DownloadLog.info("crash", "acmeInputMasterSwitch = " + switchOn);
        if (switchOn && SettingsUtils.isRequestAgreed(owner.context) && AppUtils2.isWifiConnected(owner.context)) {
            owner.sendCrashReports(owner.context);
        }
    }
}
