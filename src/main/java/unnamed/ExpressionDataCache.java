package unnamed;

/** Data cache object the expression keyboard and its picture panel each hold. */
public class ExpressionDataCache {
}
