/*
 * Empty package-private class with no members.
 */
package unnamed;

class ThemeStub {
}
