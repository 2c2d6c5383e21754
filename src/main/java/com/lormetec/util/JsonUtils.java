/*
 * Turns JSON text into model lists for classifications, images, hot words and fonts. Each parser
 * starts from an empty list and returns it unchanged for null or empty input. On a JSONException
 * it prints the trace and returns the items finished before the failure. Missing optional fields
 * fall back to defaults such as -1 ids, empty strings and a 200 image height. parseSubSortArray
 * feeds each group through parseListSubSortArray and writes a static field of
 * LormetecIndexActivity. Font parsing checks each font's cached file through getState, which may
 * delete that file.
 */
package com.lormetec.util;

import android.content.Context;
import android.text.TextUtils;

import com.lormetec.constant.BundleConstant;
import com.lormetec.constant.ExpressionMainSort;
import com.lormetec.constant.ExpressionSubSort;
import com.lormetec.constant.ImageInfo;
import com.lormetec.constant.TextFontInfo;
import com.lormetec.edit.ACache;
import com.lormetec.expression.LormetecIndexActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils implements BundleConstant {

    /**
     * Expects an array of main classifications, each with a required subClassifyList array.
     * getJSONArray throws when that key is absent, which stops the whole parse and keeps only the
     * main sorts already added. Example:
     * [{"classifyId":3,"classifyName":"A","subClassifyList":[{"subClassifyId":7}]}] yields one
     * main sort, id 3, holding one sub sort with id 7 and name "".
     */
    public static List<ExpressionMainSort> parseMainSortArray(String siftJson) {
        ExpressionMainSort mainSort;
        JSONObject obj;
        List<ExpressionMainSort> mainSortList = new ArrayList<ExpressionMainSort>();
        if (!TextUtils.isEmpty(siftJson)) {
            try {
                JSONArray array = new JSONArray(siftJson);
                int count = array.length();
                JSONArray subClassifyArray;
                int subCount;
                List<ExpressionSubSort> subSortList;
                ExpressionSubSort subSort;
                for (int i = 0; i < count; i++) {
                    mainSort = new ExpressionMainSort();
                    // obj is reassigned inside the inner loop, so it must be reloaded from the
                    // outer array here on every pass.
                    obj = array.getJSONObject(i);
                    mainSort.setClassifyId(obj.optInt("classifyId", -1));
                    mainSort.setClassifyName(obj.optString("classifyName", ""));
                    subClassifyArray = obj.getJSONArray("subClassifyList");
                    subCount = subClassifyArray.length();
                    subSortList = new ArrayList<ExpressionSubSort>();
                    for (int j = 0; j < subCount; j++) {
                        obj = subClassifyArray.getJSONObject(j);
                        subSort = new ExpressionSubSort(obj.optInt(
                                "subClassifyId", -1), obj.optString(
                                "subClassifyName", ""));
                        subSortList.add(subSort);
                    }
                    mainSort.setSubClassifyList(subSortList);
                    mainSortList.add(mainSort);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mainSortList;
    }

    /**
     * Keeps only entries whose picCount is exactly 6 and that carry a picList array; all other
     * entries are skipped without error. Each image is stamped with its sub sort's name as
     * classifyName.
     */
    public static List<ExpressionSubSort> parseListSubSortArray(
            String subClassifyJson) {
        ExpressionSubSort subSort;
        List<ExpressionSubSort> subSortList = new ArrayList<ExpressionSubSort>();
        if (!TextUtils.isEmpty(subClassifyJson)) {
            try {
                JSONArray array = new JSONArray(subClassifyJson);
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // A missing picCount reads as -1, so such entries are dropped.
                    if (obj.optInt("picCount", -1) == 6) {
                        subSort = new ExpressionSubSort(obj.optInt(
                                "subClassifyId", -1), obj.optString(
                                "subClassifyName", ""));
                        List<ImageInfo> infos = new ArrayList<ImageInfo>();
                        JSONArray imgArray = obj.optJSONArray("picList");
                        if (imgArray != null) {
                            int imgCount = imgArray.length();
                            for (int n = 0; n < imgCount; n++) {
                                JSONObject imgObj = imgArray.getJSONObject(n);
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setImageId(imgObj.optString("imageId",
                                        ""));
                                imageInfo.setImageHeight(imgObj.optInt(
                                        "imageHeight", 200));
                                // In this format the image's imageUrl is stored in the yuntu url
                                // field and the plain image url is left unset, unlike
                                // parseImageArray.
                                imageInfo.setYuntuUrl(imgObj.optString("imageUrl", ""));
                                imageInfo.setImageSource(imgObj.optInt(
                                        "imageSource", 0));
                                imageInfo.setSourceDomain(imgObj.optString("sourceDomain", ""));
                                imageInfo.setClassifyName(subSort
                                        .getSubClassifyName());
                                infos.add(imageInfo);
                            }
                            subSort.setPicList(infos);
                            // The sub sort is added only when picList exists; an empty picList
                            // array still adds it, with no images.
                            subSortList.add(subSort);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return subSortList;
    }

    /**
     * Input is an array of groups, each with a firstId and a firstArr that is parsed as a sub sort
     * array. optString also returns the JSON text of a nested array, so firstArr may be either a
     * string or an inline array. The sub sorts of all groups are concatenated in order.
     */
    public static List<ExpressionSubSort> parseSubSortArray(String siftJson) {
        List<ExpressionSubSort> subSortList = new ArrayList<ExpressionSubSort>();
        if (!TextUtils.isEmpty(siftJson)) {
            try {
                JSONArray array = new JSONArray(siftJson);
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    // Overwritten on every group, so after the loop it holds the last group's
                    // firstId, or -1 if that group lacks one; an empty array leaves it untouched.
                    LormetecIndexActivity.lastRecommendClassifyId = array
                            .getJSONObject(i)
                            .optInt("firstId", -1);
                    subSortList.addAll(parseListSubSortArray(
                            array.getJSONObject(i).optString("firstArr", "")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return subSortList;
    }

    /**
     * Parses a flat array of image objects. Here imageUrl and yuntuUrl are read from separate
     * keys, and the caller-supplied classifyName is set on every image.
     */
    public static List<ImageInfo> parseImageArray(String siftJson,
                                                  String classifyName) {
        JSONObject object;
        List<ImageInfo> infos = new ArrayList<ImageInfo>();
        if (!TextUtils.isEmpty(siftJson)) {
            try {
                JSONArray array = new JSONArray(siftJson);
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    object = array.getJSONObject(i);
                    ImageInfo info = new ImageInfo();
                    info.setImageId(object.optString("imageId", ""));
                    info.setImageHeight(object.optInt("imageHeight", 200));
                    info.setImageUrl(object.optString("imageUrl", ""));
                    info.setYuntuUrl(object.optString("yuntuUrl", ""));
                    info.setImageSource(object.optInt("imageSource",
                            0));
                    info.setSourceDomain(object.optString("sourceDomain", ""));
                    info.setClassifyName(classifyName);
                    infos.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infos;
    }

    /**
     * Missing word fields add "", so the result has one entry per array element, in array order.
     */
    public static List<String> parseEditHotText(String editHotTextJson) {
        JSONObject object;
        List<String> informationList = new ArrayList<String>();
        if (!TextUtils.isEmpty(editHotTextJson)) {
            try {
                JSONArray array = new JSONArray(editHotTextJson);
                int length = array.length();

                for (int i = 0; i < length; i++) {
                    object = array.getJSONObject(i);
                    informationList.add(object.optString("word", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return informationList;
    }

    /**
     * Passes showCard as true, so fonts are listed whether or not they are downloaded.
     */
    public static List<TextFontInfo> parseEditTextFont(String editTextFontJson,
                                                       Context context) {
        return parseEditTextFont(editTextFontJson, context, true);
    }

    /**
     * Builds one TextFontInfo per array element and sets its status from the local file check.
     * When showCard is false, the result holds only fonts whose cached file exists and matches its
     * md5.
     */
    public static List<TextFontInfo> parseEditTextFont(String editTextFontJson,
                                                       Context context, boolean showCard) {
        JSONObject object;
        List<TextFontInfo> informationList = new ArrayList<TextFontInfo>();
        if (!TextUtils.isEmpty(editTextFontJson)) {
            try {
                JSONArray array = new JSONArray(editTextFontJson);
                int length = array.length();
                TextFontInfo information;
                for (int i = 0; i < length; i++) {
                    object = array.getJSONObject(i);
                    information = new TextFontInfo(object.optInt("id", -1));
                    information.setSize(object.optInt("size", 0));
                    information.setName(object.optString("name", ""));
                    information.setDownloadUrl(object
                            .optString("downloadUrl", ""));
                    information.setShowImage(object.optString("picUrl", ""));
                    information.setMd5(object.optString("md5", ""));
                    // Only an isWhiteBorder value of 1 gives true; 0, any other number or a
                    // missing key gives false.
                    information
                            .setWhiteBorder(object.optInt("isWhiteBorder", 0) == 1);
                    // Hashes each cached file on disk and may delete it, so this call does file
                    // I/O for every font in the list.
                    information.setTextStatus(getState(
                            information.getDownloadUrl(), context,
                            information.getMd5()));
                    // Fonts not yet downloaded are only listed when showCard is set
                    if (information.getTextStatus() == -1
                            && !showCard)
                        continue;
                    informationList.add(information);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return informationList;
    }

    // 1 if the font file exists and matches the md5, -1 otherwise (a mismatching file is deleted)
    private static int getState(String Url, Context context,
                                String Json_md5) {

        int state = -1;
        // The cached file is looked up by the font's download url.
        File file = ACache.getModelFont(context).file(Url);
        if ((file != null) && file.exists()) {
            // The digest is compared ignoring case, so upper- and lower-case hex both match. A
            // null md5 counts as a mismatch, so the existing file is deleted.
            if (null != Json_md5
                    && Json_md5.equalsIgnoreCase(MD5Utils.getFileMD5(file))) {
                LogUtils.d("md5", "json md5 = " + Json_md5);
                state = 1;
            } else {
                file.delete();
            }
        }
        // Also stays -1 when the lookup returns null or the file is absent.
        return state;
    }

}
