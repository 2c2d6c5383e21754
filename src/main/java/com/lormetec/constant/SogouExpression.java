package com.lormetec.constant;

/** One picture of the host's search results: its name, picture address and short link. */
public class SogouExpression {
    private final String name;
    private final String imageLink;
    private final String shortLink;

    public SogouExpression(String name, String imageLink, String shortLink) {
        this.name = name;
        this.imageLink = imageLink;
        this.shortLink = shortLink;
    }

    public String getName() {
        return name;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getShortLink() {
        return shortLink;
    }
}
