/*
 * Returns the shared UserThemeManager, creating it on first use, after overwriting its system
 * theme path and theme name with the arguments.
 */
package unnamed;

public class ThemeManagerFactory {

	public static UserThemeManager createManager(String systemThemePath,
			String systemThemeName) {
		if (UserThemeManager.instance == null) {
			UserThemeManager.instance = new UserThemeManager();
		}
		UserThemeManager.instance.setSystemThemePath(systemThemePath);
		UserThemeManager.instance.setThemeName(systemThemeName);
		return UserThemeManager.instance;
	}

}
