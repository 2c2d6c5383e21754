package com.lormetec.constant;

import java.util.ArrayList;
import java.util.List;

/** A page of the host's picture search: the pictures and how many the search found in all. */
public class SogouExpressionResult {
    private final List<SogouExpression> sogouExpressions = new ArrayList<SogouExpression>();
    private int hitslength;

    public List<SogouExpression> getSogouExpressions() {
        return sogouExpressions;
    }

    public int getHitslength() {
        return hitslength;
    }

    public void setHitslength(int hitslength) {
        this.hitslength = hitslength;
    }
}
