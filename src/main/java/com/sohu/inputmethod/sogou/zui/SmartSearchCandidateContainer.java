package com.sohu.inputmethod.sogou.zui;

/** Candidate bar of the smart search input; the theme screen stores its text colour with a theme. */
public class SmartSearchCandidateContainer {

    /** Colour the candidates are drawn in. */
    public static int candidateTextColor = 0xff333333;
}
