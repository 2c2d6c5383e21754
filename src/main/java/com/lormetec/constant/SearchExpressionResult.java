package com.lormetec.constant;

/** One picture of the search server's JSON answer, as Gson reads it. */
public class SearchExpressionResult {
    /** Text of the picture. */
    public String name;
    /** Address of the picture file. */
    public String imageLink;
    /** Short address to send instead of the file. */
    public String shortLink;
}
