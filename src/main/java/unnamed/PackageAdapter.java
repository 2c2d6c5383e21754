package unnamed;

/** Grid adapter of the package a picture panel shows: ExpressionAdapter over its expressionItems. */
class PackageAdapter extends ExpressionAdapter {

    PackageAdapter(ExpressionPicPanel panel) {
        super(panel);
    }

    @Override
    boolean showsPackage() {
        return owner.expressionItems != null;
    }
}
