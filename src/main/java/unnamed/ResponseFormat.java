/*
 * Lists three response format constants: XMLType, URLType and JSONType.
 */
package unnamed;

public enum ResponseFormat {
    XMLType,
    URLType,
    JSONType
}
