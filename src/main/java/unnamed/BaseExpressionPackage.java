package unnamed;

import java.util.ArrayList;

/**
 * One "exppkg" group of the built-in emoji list: its type and name attributes and its items.
 */
class BaseExpressionPackage {
    String type;
    String name;
    ArrayList<ExpressionItem> items;
}
