/*
 * Runnable posted to the install service's handler after every INSTALL_FROM_EXTERNAL request,
 * successful or not; it applies the theme through InstallThemeService.applyTheme.
 */
package unnamed;

import com.sohu.inputmethod.settings.InstallThemeService;

class ExternalInstallFinishTask implements Runnable {
    final ThemeInstallTask task;

    ExternalInstallFinishTask(ThemeInstallTask themeInstallTask) {
        this.task = themeInstallTask;
    }

    @Override
    public void run() {
        InstallThemeService.applyTheme(this.task.installService);
    }
}
