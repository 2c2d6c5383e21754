/*
 * Runnable posted to the install service's handler after a successful ISDIMCODETHEMEMSG install;
 * it applies the theme through InstallThemeService.applyTheme.
 */
package unnamed;

import com.sohu.inputmethod.settings.InstallThemeService;

class DimCodeThemeFinishTask implements Runnable {
    final ThemeInstallTask task;

    DimCodeThemeFinishTask(ThemeInstallTask themeInstallTask) {
        this.task = themeInstallTask;
    }

    @Override
    public void run() {
        InstallThemeService.applyTheme(this.task.installService);
    }
}
