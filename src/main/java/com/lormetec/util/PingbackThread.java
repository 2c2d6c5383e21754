/*
 * Sends one usage report to a fixed pingback address as a POST. The constructor fills six fields
 * and the setters fill optional ones; run(), meant for a background thread, puts each non-null
 * field into a Bundle under a key spelled exactly like the field and posts it. Fields left null
 * are simply missing from the report, so a caller fills only what an event needs. The free-text
 * fields phone, subsort_name and search pass through StringUtils.getUTF8XMLString first, while the
 * rest go out unchanged. An instance is built, filled and then run; run reads the fields and
 * rewrites pic_id, so setters should not race with it.
 */
package com.lormetec.util;

import android.os.Bundle;

import com.lormetec.constant.BundleConstant;
import com.lormetec.constant.HttpConstant;

/**
 * Pingback上报
 */
public class PingbackThread implements BundleConstant, HttpConstant, Runnable {
    /**
     * Every field is sent under a key identical to its name, so changing the string literal in
     * run(), not the field name, changes what the server receives.
     */
    private String page;// 页面
    private String action;// 动作
    private String version;// 软件版本
    private String id;// 设备ID
    private String sogou_version;// 输入法版本号
    private String flag_time;// 上报时间
    private String platform_version;// 平台版本
    private String phone;// 手机型号
    /**
     * No setter touches this field, so whenever it is sent its value is "0".
     */
    private String platform = "0";// 仅在 action 为 "1" 时携带
    private String subsort_id;// 分类id
    private String subsort_name;// 分类名
    private String search;// 搜索词
    private String pic_id;// 图片id
    private String pic_type;// 图片类型
    private String pic_position;// 操作的表情图片位置
    private String send_type;// 发送类型
    private String send_result;// 发送结果
    private String from_page;// 从哪个页面跳转到编辑页
    private String hasOperation;// 是否在编辑页进行过拖拽，缩放或者漩涡操作
    /**
     * These ten counters are set together by setEditCount; passing null for one leaves just that
     * key out of the report.
     */
    private String edit_count;// 进入编辑页面的次数
    private String preview_count;// 预览的次数
    private String hot_text_count;// UGC文字修改的次数
    private String text_color_count;// 文字颜色变更次数
    private String text_bg_count;// 文字背景变更次数
    private String text_font_count;// 修改文字模板的次数
    private String download_font_count;// 下载字体的次数
    private String move_count;// 移动图片的次数
    private String scaling_count;// 缩放的次数
    private String whirl_count;// 漩涡的次数

    /**
     * @param sogou_version
     *            the sogou_version to set
     */
    public void setSogou_version(String sogou_version) {
        this.sogou_version = sogou_version;
    }

    /**
     * @param page
     *            the page to set
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * @param action
     *            the action to set
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param platform_version
     *            the platform_version to set
     */
    public void setPlatform_version(String platform_version) {
        this.platform_version = platform_version;
    }

    /**
     * @param phone
     *            the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @param subsort_id
     *            the subsort_id to set
     */
    public void setSubsort_id(String subsort_id) {
        this.subsort_id = subsort_id;
    }

    /**
     * @param subsort_name
     *            the subsort_name to set
     */
    public void setSubsort_name(String subsort_name) {
        this.subsort_name = subsort_name;
    }

    /**
     * Like the other optional fields, stays null and is left out of the report unless its setter
     * is called.
     */
    private String aimed_local;

    /**
     * @param aimed_local
     *            the aimed_local to set
     */
    public void setAimed_local(String aimed_local) {
        this.aimed_local = aimed_local;
    }

    private String aimed_microsoft;

    /**
     * @param aimed_microsoft
     *            the aimed_microsoft to set
     */
    public void setAimed_microsoft(String aimed_microsoft) {
        this.aimed_microsoft = aimed_microsoft;
    }

    /**
     * @param search
     *            the search to set
     */
    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * @param pic_id
     *            the pic_id to set
     */
    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    /**
     * @param pic_type
     *            the pic_type to set
     */
    public void setPic_type(String pic_type) {
        this.pic_type = pic_type;
    }

    /**
     * @param send_type
     *            the send_type to set
     */
    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    /**
     * @param send_result
     *            the send_result to set
     */
    public void setSend_result(String send_result) {
        this.send_result = send_result;
    }

    /**
     * @param page
     * @param action
     * @param version
     * @param id
     * @param sogou_version
     * @param flag_time
     */
    public PingbackThread(String page, String action, String version, String id, String sogou_version, String flag_time) {
        // Sets the fields every report starts with; any of them may still be null, in which case
        // run() skips it like an optional field.
        super();
        this.page = page;
        this.action = action;
        this.version = version;
        this.id = id;
        this.sogou_version = sogou_version;
        this.flag_time = flag_time;
    }

    private String aimed_sogou_search;

    /**
     * @param aimed_sogou_search the aimed_sogou_search to set
     */
    public void setAimed_sogou_search(String aimed_sogou_search) {
        this.aimed_sogou_search = aimed_sogou_search;
    }

    private String aimed_sogou;

    /**
     * @param aimed_sogou the aimed_sogou to set
     */
    public void setAimed_sogou(String aimed_sogou) {
        this.aimed_sogou = aimed_sogou;
    }

    /**
     * Sets all edit page counters at once.
     */
    public void setEditCount(String edit_count, String preview_count, String hot_text_count, String text_color_count, String text_bg_count,
            String text_font_count, String download_font_count, String move_count, String scaling_count, String whirl_count) {
        this.edit_count = edit_count;
        this.preview_count = preview_count;
        this.hot_text_count = hot_text_count;
        this.text_color_count = text_color_count;
        this.text_bg_count = text_bg_count;
        this.text_font_count = text_font_count;
        this.download_font_count = download_font_count;
        this.move_count = move_count;
        this.scaling_count = scaling_count;
        this.whirl_count = whirl_count;
    }

    /**
     * @param hasOperation the hasOperation to set
     */
    public void setHasOperation(String hasOperation) {
        this.hasOperation = hasOperation;
    }

    /**
     * @param from_page the from_page to set
     */
    public void setFrom_page(String from_page) {
        this.from_page = from_page;
    }

    /**
     * @param pic_position the pic_position to set
     */
    public void setPic_position(String pic_position) {
        this.pic_position = pic_position;
    }

    private String pic_url;

    /**
     * @param pic_url the pic_url to set
     */
    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        if (page != null) {
            params.putString("page", page);
        }
        if (action != null) {
            params.putString("action", action);
        }
        if (version != null) {
            params.putString("version", version);
        }
        if (sogou_version != null) {
            params.putString("sogou_version", sogou_version);
        }
        if (id != null) {
            params.putString("id", id);
        }
        if (platform_version != null) {
            params.putString("platform_version", platform_version);
        }
        if (phone != null) {
            // Free text is passed through StringUtils.getUTF8XMLString before sending; the id-like
            // and count fields are sent raw.
            params.putString("phone", StringUtils.getUTF8XMLString(phone));
        }
        // Unlike the other fields this one is keyed on the action value, not on a null check.
        if ("1".equals(action)) {
            params.putString("platform", platform);
        }
        if (subsort_id != null) {
            params.putString("subsort_id", subsort_id);

        }
        if (subsort_name != null) {
            params.putString("subsort_name", StringUtils.getUTF8XMLString(subsort_name));

        }
        if (aimed_local != null) {

            params.putString("aimed_local", aimed_local);
        }
        if (aimed_microsoft != null) {

            params.putString("aimed_microsoft", aimed_microsoft);
        }
        if (aimed_sogou != null) {

            params.putString("aimed_sogou", aimed_sogou);
        }
        if (aimed_sogou_search != null) {

            params.putString("aimed_sogou_search", aimed_sogou_search);
        }
        if (search != null) {
            params.putString("search", StringUtils.getUTF8XMLString(search));

        }
        if (pic_id != null) {
            // A blank id such as "   " becomes "" before sending; the field itself is overwritten,
            // so a second run sends "" too.
            if (pic_id.trim().length() < 1) {
                pic_id = "";
            }
            params.putString("pic_id", pic_id);

        }
        if (pic_type != null) {
            params.putString("pic_type", pic_type);

        }
        if (pic_position != null) {
            params.putString("pic_position", pic_position);

        }
        if (pic_url != null) {
            params.putString("pic_url", pic_url);

        }
        if (send_type != null) {
            params.putString("send_type", send_type);

        }
        if (send_result != null) {
            params.putString("send_result", send_result);

        }

        // flag_time can only come from the constructor, since no setter exists for it.
        if (flag_time != null) {

            params.putString("flag_time", flag_time);
        }
        if (from_page != null) {
            params.putString("from_page", from_page);
        }

        if (hasOperation != null) {
            params.putString("hasOperation", hasOperation);
        }

        if (edit_count != null) {
            params.putString("edit_count", edit_count);
        }
        if (preview_count != null) {
            params.putString("preview_count", preview_count);
        }
        if (hot_text_count != null) {
            params.putString("hot_text_count", hot_text_count);
        }
        if (text_color_count != null) {
            params.putString("text_color_count", text_color_count);
        }
        if (text_bg_count != null) {
            params.putString("text_bg_count", text_bg_count);
        }
        if (text_font_count != null) {
            params.putString("text_font_count", text_font_count);
        }
        if (download_font_count != null) {
            params.putString("download_font_count", download_font_count);
        }
        if (move_count != null) {
            params.putString("move_count", move_count);
        }
        if (scaling_count != null) {
            params.putString("scaling_count", scaling_count);
        }
        if (whirl_count != null) {
            params.putString("whirl_count", whirl_count);
        }

        // The full Bundle, free-text fields included, is written to the debug log before the
        // request.
        LogUtils.d("pingback", params.toString());
        // The response is discarded and nothing is retried, so a failed request simply loses this
        // report.
        NetUtils.getStringFromUrl("http://pingback.example/pv.gif?uigs_productid=lormetec", NetUtils.METHOD_POST, params, false);

    }

}
