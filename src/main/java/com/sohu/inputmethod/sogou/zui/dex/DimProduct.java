/*
 * Holds the product server's answer for one bar code as strings: each setter stores one field, and
 * the raw answer text is kept whole in fullvalidbackstring.
 */
package com.sohu.inputmethod.sogou.zui.dex;

/**
 * A product found by its bar code: what the product server answered, field by field, and the whole
 * answer as it came.
 */
public class DimProduct {
    /**
     * The full answer text, kept beside the fields parsed from it.
     */
    private String fullvalidbackstring;
    private String error;
    private String msg;
    private String pId;
    private String pName;
    private String author;
    private String publish;
    private String price;
    private String content;
    private String barcode;
    private String place;
    private String manufacturer;

    public void setFullvalidbackstring(String s) {
        fullvalidbackstring = s;
    }

    public void setError(String s) {
        error = s;
    }

    /**
     * Error and barcode are the only fields with getters; every other field can be set but not
     * read back from outside.
     */
    public String getError() {
        return error;
    }

    public void setMsg(String s) {
        msg = s;
    }

    public void setpId(String s) {
        pId = s;
    }

    public void setpName(String s) {
        pName = s;
    }

    public void setAuthor(String s) {
        author = s;
    }

    public void setPublish(String s) {
        publish = s;
    }

    public void setPrice(String s) {
        price = s;
    }

    public void setContent(String s) {
        content = s;
    }

    public void setBarcode(String s) {
        barcode = s;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setPlace(String s) {
        place = s;
    }

    public void setManufacturer(String s) {
        manufacturer = s;
    }
}
