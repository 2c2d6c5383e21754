package unnamed;

/**
 * The phone skin settings of a theme, handed to the theme's image holders with its images config.
 */
public class SkinConfig {
}
