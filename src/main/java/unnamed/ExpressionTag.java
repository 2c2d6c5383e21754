package unnamed;

/**
 * A package offered in the expression panel's pop tip: its icon and what the preview screen is
 * opened with.
 */
class ExpressionTag {
    String iconUrl;
    String downloadUrl;
    String packageId;
}
