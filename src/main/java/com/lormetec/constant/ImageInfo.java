/*
 * Serializable value object for one expression image: its addresses, size, id, source code and
 * labels. MytabOperate writes four fields to the database: id, height, the getYuntuUrl address and
 * the source domain. It rebuilds instances from those four columns only and leaves every other
 * field at its default.
 */
package com.lormetec.constant;

import android.text.TextUtils;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    /**
     * Fixed at 1, so stored serialized instances stay readable only while field changes remain
     * compatible with the old layout.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 图片地址
     */
    private String imageUrl;
    /**
     * 高清图
     */
    private String yuntuUrl;

    /**
     * 静态图地址
     */
    private String staticUrl;

    /**
     * 图片宽度
     */
    private float imageWidth = 200;
    /**
     * 图片高度 (默认值为0)
     */
    private int imageHeight;
    /**
     * 图片唯一标识
     */
    private String imageId;
    /**
     * 请求图片的来源 (默认值为0)
     *
     * @see com.lormetec.constant.BundleConstant#Image_lormetec
     * @see com.lormetec.constant.BundleConstant#Image_sogou
     * @see com.lormetec.constant.BundleConstant#Image_microsoft
     */
    private int imageSource;
    /**
     * 源网站 (默认值为"")
     */
    private String sourceDomain = "";
    /**
     * 分类名字
     */
    private String classifyName = "";

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    /**
     * Starts as "", so this is non-null until null is set. MytabOperate.getLeastExpression copies
     * the source_url column here, and that column can be null.
     */
    public String getSourceDomain() {
        return sourceDomain;
    }

    public void setSourceDomain(String sourceDomain) {
        this.sourceDomain = sourceDomain;
    }


    public String getStaticUrl() {
        return staticUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    /**
     * imageUrl has no getter; it is read only through the fallback in getYuntuUrl.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. With yuntuUrl "" and imageUrl "a.gif" this
     * returns "a.gif"; when both are unset it returns null.
     */
    public String getYuntuUrl() {
        return TextUtils.isEmpty(yuntuUrl) ? imageUrl : yuntuUrl;
    }

    public void setYuntuUrl(String yuntuUrl) {
        this.yuntuUrl = yuntuUrl;
    }

    /**
     * Width defaults to 200 while height defaults to 0, so an instance rebuilt from the database
     * reports width 200 alongside its stored height.
     */
    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Instances rebuilt by MytabOperate.getLeastExpression never set this field. They report the
     * default whatever their real source was.
     */
    public int getImageSource() {
        return imageSource;
    }

    /**
     * Expected values are BundleConstant.Image_* (0 to 3). The default 0 equals Image_lormetec.
     */
    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
