/*
 * Shared constants for the expression SDK: Bundle keys, String codes for send type, send result,
 * action, page and platform, and int codes for image source, search interface and search hit. It
 * also holds cache path names and request codes for starting screens. Several families reuse the
 * same small numbers, so a value such as 1 means different things depending on the family it is
 * compared against. Compare a value only within its own family.
 */
package com.lormetec.constant;

public interface BundleConstant {
    /**
     * 锁屏中返回搜索字符串的 标识key
     */
    public static final String Key_GetSearchExpressionResult = "Key_GetSearchExpressionResult";
    /**
     * 锁屏中判断是否支持 表情输入框标识key
     */
    public static final String Key_IsSupportExpression = "Key_IsSupportExpression";
    /**
     * 分享是否完成的 标识key
     */
    public static final String Key_is_share_finish = "is_share_finish";
    /**
     * 搜狗搜索字符串的  标识key
     */
    public static final String Key_searchText = "searchText";

    /**
     * 搜狗图片分享返回的 标识key
     */
    public static final String Key_shareImgPath = "shareImgPath";
    /**
     * 表情上传后返回的分享短链接的  标识key
     */
    public static final String Key_shortLink = "shortLink";
    /**
     * 统计键盘的推荐词List的   标识key
     */
    public static final String Key_Recommend_String_List="Key_Recommend_String_List";

    /**
     * 推词 推词最多返回条数
     */
    public static final int Search_Recommend_Number = 9;

    /**
     * The send type, send result, action, page and platform codes are Strings, so compare them
     * with equals rather than ==. Each value must stay distinct within its family.
     */
    public static final String Send_type_point_send_button = "0";
    public static final String Send_type_double_click = "1";
    public static final String Send_type_click = "2";

    /**
     * 取得表情发送结果 失败
     */
    public static final String Send_result_false = "0";
    /**
     * 取得表情发送结果 成功
     */
    public static final String Send_result_true = "1";

    /**
     * 行为 1） 进入输入应用次数
     */
    public static final String Action_visit = "1";
    /**
     * 行为 2） 点击表情键盘右下角二级入口按钮
     */
    public static final String Action_point_subsort = "2";
    /**
     * 行为 3） 输入应用中搜索功能
     */
    public static final String Action_search = "3";
    /**
     * 行为 4） 统计发送各类表情的次数
     */
    public static final String Action_send_expression = "4";
    /**
     * 行为 5） 统计tgl键盘是翻页还是点开二级分类
     */
    public static final String Action_page_turning = "5";
    /**
     * 行为 6） 进入全部表情
     */
    public static final String Action_point_all_button = "6";
    /**
     * 行为 7） 统计图格栏推荐页的“更多”按钮
     */
    public static final String Action_point_more_button = "7";

    /**
     * 行为 8） 统计除“编辑全部表情”之外的所有操作
     */
    public static final String Action_has_operation = "8";

    /**
     * 行为 9） 添加文字按钮
     */
    public static final String Action_point_add_text_button = "9";
    /**
     * 行为 10） 点击编辑表情发送按钮
     */
    public static final String Action_point_edit_send = "10";

    /**
     * 行为 11） 点击编辑表情操作
     */
    public static final String Action_edit_operate = "11";

    /**
     * 页面 1）入口
     */
    public static final String Page_index = "1";
    /**
     * 页面 2）搜索页面
     */
    public static final String Page_search = "2";
    /**
     * 页面 3）相关搜狗表情页
     */
    public static final String Page_sogou_expression = "3";
    /**
     * 页面 4）推荐图格栏页面
     */
    public static final String Page_recommend = "4";
    /**
     * 页面 5）图格栏详情页面
     */
    public static final String Page_pic_detail = "5";
    /**
     * 页面 6）编辑页面
     */
    public static final String Page_edit = "6";

    /**
     * 平台 0）表格乐SDK
     */
    public static final String Pic_type_lormetec = "0";
    /**
     * 平台 1）搜狗
     */
    public static final String Pic_type_sogou = "1";
    /**
     * 平台 2）微软
     */
    public static final String Pic_type_microsoft = "2";

    /**
     * 表情来源 0）表格乐SDK
     */
    public static final int Image_lormetec = 0;
    /**
     * 表情来源 1）搜狗
     */
    public static final int Image_sogou = 1;
    /**
     * 表情来源 2）微软
     */
    public static final int Image_microsoft = 2;

    /**
     * 表情来源 3）搜狗搜索（只有表格乐表情包）
     */
    public static final int Image_sogou_search = 3;


    /**
     * 对应搜索接口 0）表格乐表情搜索
     */
    public static final int SearchInterface_lormetec = 0;

    /**
     * 对应搜索接口 1）微软
     */
    public static final int SearchInterface_microsoft = 1;
    /**
     * 对应搜索接口 2）搜狗表情分类
     */
    public static final int SearchInterface_sogou = 2;
    /**
     * 对应搜索接口 3）搜狗表情搜索
     */
    public static final int SearchInterface_sogou_search = 3;

    /**
     * 是否是搜索命中  0未命中
     */
    public static final int Aimed_false = 0;
    /**
     * 是否是搜索命中  1命中
     */
    public static final int Aimed_true = 1;


    /**
     * This family numbers Sogou as 1 and Lormetec as 2. Image_* numbers Lormetec as 0 and Sogou as
     * 1, so one set cannot stand in for the other.
     */
    public static final int SourceIndentify_Sogou = 1;
    public static final int SourceIndentify_Lormetec = 2;

    public static final String Key_sourceIndentify = "sourceIndentify";

    public static final String Key_ShareCallBack = "Key_ShareCallBack";

    public static final String SDK_VERSION = "1.04";

    /**
     * Each value equals its constant's name. These are identifiers for cache locations, not
     * filesystem paths in themselves.
     */
    public static final String CachPath_Search = "CachPath_Search";//搜索文件路径
    public static final String CachPath_Sogou_All = "CachPath_Sogou_All";//搜狗全部文件路径
    public static final String CachPath_Index = "CachPath_Index";//最新\最热 二级分类表情翻页路径
    public static final String CachPath_Edit = "CachPath_Edit";//编辑页面文件路径

    /**
     * EditUtils.startEditActivity passes the literals 3 and 4, which match MAIN_2_EDIT and
     * SEARCH_2_EDIT, as the request code to EditUtils.openActivity. openActivity treats 0 as a
     * plain startActivity, so none of these codes may be 0.
     */
    public static final int MAIN_2_SEARCH = 1;
    public static final int SEARCH_2_SGLIST = 2;
    public static final int MAIN_2_EDIT = 3;
    public static final int SEARCH_2_EDIT = 4;

}
