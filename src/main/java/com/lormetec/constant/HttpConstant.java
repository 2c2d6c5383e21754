/*
 * Endpoint URLs for the expression service, plus key names and key prefixes for locally cached
 * category and expression data. Most endpoints are complete literal URLs, so only DeclareHtml
 * follows a change to DomainName.
 */
package com.lormetec.constant;

public interface HttpConstant {
    /**
     * 表格乐的首页请求的图片
     */
    public static final String GetPartSubSortList ="http://expression-api.example/guidance";
    /**
     * 表格乐的搜索表情
     */
    public static final String GetImageBySearch = "http://expression-api.example/query";
    /**
     * 表格乐的一级二级除首页（最新）的其他所有二级分类
     */
    public static final String GetMoreImageBySubClassify = "http://expression-api.example/sublist";//小图列表页接口
    /**
     * 表格乐的 "编辑"界面 获取所有字体
     */
    public static final String GetEditTextFont="http://expression-api.example/getfont";
    /**
     * 表格乐的 "编辑"界面 热门文字
     */
    public static final String GetEditHotText="http://expression-api.example/picword";

    public static final String GetExpressionClassify = "http://expression-api.example/allname";
    /**
     * 表格乐的域名
     */
    public static final String DomainName = "http://expression-api.example";
    /**
     * The URL ends with "url=", so the address of the image to resize is appended directly after
     * it.
     */
    public static final String resizeHeadUrl = "http://img-cdn.example/v2/thumb/resize/w/80/t/1?appid=YOUR_APP_ID&url=";
    /**
     * The URL already carries one query parameter, so any further parameters must be appended with
     * "&".
     */
    public static final String pingbackUrl = "http://pingback.example/pv.gif?uigs_productid=YOUR_PRODUCT_ID";
    /**
     * 表格乐sdk 隐私声明
     */
    public static final String DeclareHtml = DomainName + "/declare.html";

    /**
     * 主分类排序pre
     */
    public static final String SP_PRE_MAIN_SORT ="SP_PRE_MAIN_SORT";
    /**
     * This key has no trailing underscore, unlike the per-id prefixes below, so it reads as a
     * complete key rather than a prefix.
     */
    public static final String SP_PRE_MAIN_SORT_TIME ="SP_PRE_MAIN_SORT_TIME";
    /**
     * 主分类下表情pre
     */
    public static final String SP_PRE_EXPRESSION_BY_MAIN_ID = "SP_PRE_EXPRESSION_BY_MAIN_ID_";
    /**
     * Like SP_PRE_EXPRESSION_BY_MAIN_ID, this prefix ends in an underscore, so appending an id
     * gives one key per id. For id 12 the key is SP_PRE_EXPRESSION_BY_MAIN_ID_TIME_12.
     */
    public static final String SP_PRE_EXPRESSION_BY_MAIN_ID_TIME = "SP_PRE_EXPRESSION_BY_MAIN_ID_TIME_";

    /**
     * 二级分类下的表情 沙盒
     */
    public static final String SP_PRE_EXPRESSION_BY_SUB_ID ="SP_PRE_EXPRESSION_BY_SUB_ID_";
    public static final String SP_PRE_EXPRESSION_BY_SUB_ID_TIME ="SP_PRE_EXPRESSION_BY_SUB_ID_TIME_";


}
