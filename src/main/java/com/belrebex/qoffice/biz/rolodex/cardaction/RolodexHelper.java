/*
 * Static helpers for business-card records: they build and fill RolodexInfo entries from the
 * card's JSON content, pull grouped item lists out of that JSON, read phone contacts, convert
 * between RolodexInfo and RolodexInfoVo, and load images into Fresco views. Group names come from
 * the rolodex_info_sort string array, indexed by the caller's sort value, so the JSON keys must
 * match that array. Most parsing errors are caught and logged, leaving empty lists, an empty org
 * or a partly filled record; parseJsonItems and getJsonString pass exceptions to the caller
 * instead.
 */
package com.belrebex.qoffice.biz.rolodex.cardaction;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.event.RolodexRefreshEvent;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.vo.rolodex.RolodexInfoVo;
import com.belrebex.framework.vo.rolodex.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.model.CardTag;
import com.belrebex.qoffice.biz.rolodex.model.RolodexConstants;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.util.PictureLoader;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolodexHelper {
    /**
     * Longest name shortenName returns unchanged; longer names are cut to five characters plus
     * "..".
     */
    private static final int MAX_NAME_LENGTH = 6;


    /**
     * Returns the uppercased first character when it is a Latin letter; otherwise the first letter
     * of that character's first pinyin reading, so a leading 张 read as "zhang1" gives "Z". Any
     * exception, as on empty or null input or a character with no reading, leaves "#".
     */
    public static String getFirstLetter(String pinyin) {
        String firstLetter = "#";
        try {
            char first = pinyin.charAt(0);
            String firstChar = String.valueOf(first);
            if (firstChar.matches("^[a-z,A-Z].*$")) {
                firstLetter = firstChar.toUpperCase();
            } else {
                firstLetter = String.valueOf(PinyinHelper.toHanyuPinyinStringArray(first)[0].charAt(0)).toUpperCase();
            }
        } catch (Exception ex) {
        }
        return firstLetter;
    }

    /**
     * Path of the cache file PictureLoader uses for this URL.
     */
    public static String getFilePath(Context context, String headUrl) {
        return PictureLoader.getCacheFile(context, headUrl).getPath();
    }

    /**
     * Builds a new local card record with empty phone, account and ecid, then lets fillRolodexInfo
     * take name, remarks and org from the JSON content.
     */
    public static RolodexInfo createRolodexInfo(String id, String imgPath, String content) {
        RolodexInfo rolodexInfo = new RolodexInfo();
        rolodexInfo.setCardId(id);
        rolodexInfo.setHeadAddress(imgPath);
        rolodexInfo.setContent(content);
        rolodexInfo.setPhoneNum("");
        rolodexInfo.setType(2);
        rolodexInfo.setAccount("");
        rolodexInfo.setEcid("");
        rolodexInfo.setManagerPerson(1L);
        rolodexInfo.setCreateDate(DateUtils.formatSeconds(new Date().getTime()));
        // Update date copies the create date so a new record starts with both equal.
        rolodexInfo.setUpdateDate(rolodexInfo.getCreateDate());
        return fillRolodexInfo(content, rolodexInfo);
    }

    /**
     * If content is not valid JSON, name and remarks keep their earlier values and org becomes "".
     * Missing name or remark keys become "" through optString.
     */
    public static RolodexInfo fillRolodexInfo(String content, RolodexInfo rolodexInfo) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String name = jsonObject.optString("name");
            String remark = jsonObject.optString("remark");
            rolodexInfo.setName(name);
            rolodexInfo.setRemarks(remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String company = null;
        try {
            JSONObject jsonCompanyObject = new JSONObject(content);
            String companys = jsonCompanyObject.optString("company");
            // The company value is reparsed as an array; a missing key yields "", which fails to
            // parse and drops to the catch that sets org to "".
            JSONArray jsonArrayCompanys = new JSONArray(companys);

            for (int i = 0; i < jsonArrayCompanys.length(); i++) {
                JSONObject obj1 = jsonArrayCompanys.getJSONObject(i);
                // only the first key of each entry is checked
                Iterator iterator = obj1.keys();
                if (iterator.hasNext() && iterator.next().toString().equals("org")) {
                    // The first matching entry wins, so [{"org":"A"},{"org":"B"}] gives "A".
                    company = obj1.optString("org");
                    break;
                }
            }

            // No entry with "org" as its first key leaves company null, stored as "".
            if (company == null) {
                rolodexInfo.setOrg("");
            } else {
                rolodexInfo.setOrg(company);
            }
        } catch (JSONException e1) {
            rolodexInfo.setOrg("");
        }

        return rolodexInfo;
    }

    /**
     * Returns the value of the first key of each object in the group named by sorts[sort]; a bad
     * sort index or bad JSON is caught and gives the values collected so far.
     */
    public static ArrayList<String> getSortedValues(Context context, int sort, String content) {
        ArrayList<String> values = new ArrayList<>();
        String[] sorts = context.getResources().getStringArray(R.array.rolodex_info_sort);

        try {
            JSONObject jsonObject = new JSONObject(content);
            String jsonString = jsonObject.optString(sorts[sort]);

            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItemObject = jsonArray.getJSONObject(i);
                Iterator keys = jsonItemObject.keys();
                // An empty object makes next() throw outside the inner try, so the outer catch
                // ends the loop and the values before it are returned.
                String key = keys.next().toString();
                try {
                    //分组 3 只保留 title 项
                    if (sort == 3) {
                        if (key.equals("title")) {// 职位
                            String title = jsonItemObject.optString(key);
                            values.add(title);
                        }
                    } else {
                        String itemVale = jsonItemObject.optString(key);
                        values.add(itemVale);
                    }

                } catch (Exception ex) {
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return values;
    }

    /**
     * Like getSortedValues but keeps each first key with its value and applies no group filter; an
     * empty object likewise ends the loop early.
     */
    public static ArrayList<RolodexItemVo> parseRolodexItems(Context context, int sort, String json) {
        ArrayList<RolodexItemVo> items = new ArrayList<>();
        String[] sorts = context.getResources().getStringArray(R.array.rolodex_info_sort);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String jsonString = jsonObject.optString(sorts[sort]);

            JSONArray jsonArray = new JSONArray(jsonString);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItemObject = jsonArray.getJSONObject(i);
                Iterator keys = jsonItemObject.keys();
                String key = keys.next().toString();

                RolodexItemVo item = new RolodexItemVo();
                try {
                    item.setKey(key);
                    String value = jsonItemObject.optString(key);
                    item.setValue(value);
                    items.add(item);
                } catch (Exception ex) {
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return items;
    }

    /**
     * Reads every phone row, relying on CONTACT_PROJECTION putting the name at column 0, the
     * number at 1 and the contact id at 3. Rows without a number are skipped, and any exception
     * returns the contacts read so far.
     */
    public static ArrayList<CardTag> loadPhoneContacts(Context context) {
        ArrayList<CardTag> cons = new ArrayList<CardTag>();
        try {
            Cursor phoneCursor = context.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, RolodexConstants.CONTACT_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor.getString(1);
                    if (TextUtils.isEmpty(phoneNumber)) {
                        continue;
                    }
                    String contactName = phoneCursor.getString(0);
                    Long contactId = phoneCursor.getLong(3);
                    CardTag card = new CardTag(contactName, phoneNumber, contactId.longValue());
                    cons.add(card);
                }
                phoneCursor.close();
            }
        } catch (Exception ex) {
        }
        return cons;
    }


    /**
     * Returns the value of the first item in group sorts[1] whose key maps to the work_phone
     * label, or null when there is none or the content is not valid JSON.
     */
    public static String findWorkPhone(Context context, RolodexInfo rolodexInfo) {
        boolean contactPhone = true;
        boolean workPhone = true;
        String[] sorts = context.getResources().getStringArray(R.array.rolodex_info_sort);
        String[] keys = context.getResources().getStringArray(R.array.rolodex_info_key);
        String[] values = context.getResources().getStringArray(R.array.rolodex_info_values);

        Map<String, String> infoValues = new HashMap<String, String>();
        // Pairs the two arrays by index, so the values array must be at least as long as the keys
        // array or this loop throws.
        for (int i = 0; i < keys.length; i++) {
            infoValues.put(keys[i], values[i]);
        }

        String workPhoneValue = null;

        try {
            JSONObject jsonObject = new JSONObject(rolodexInfo.getContent());
            String jsonString = jsonObject.optString(sorts[1]);

            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItemObject = jsonArray.getJSONObject(i);
                Iterator keys_ = jsonItemObject.keys();
                // Empty objects have no key and are skipped.
                if (!keys_.hasNext()) {
                    continue;
                }
                String key_ = keys_.next().toString();

                try {
                    String itemVale = jsonItemObject.optString(key_);
                    // A key absent from the map gives null here; the resulting exception is caught
                    // and that item is skipped.
                    if (infoValues.get(key_).equals(context.getString(R.string.work_phone))) {
                        if (workPhoneValue == null && workPhone) {
                            contactPhone = workPhone = false;
                            workPhoneValue = itemVale;
                        }
                    } else {
                        if (!workPhone && contactPhone) {
                            contactPhone = false;
                            workPhoneValue = itemVale;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return workPhoneValue;
    }

    public static RolodexInfoVo toVo(RolodexInfo rolodexInfo) {
        return new RolodexInfoVo(rolodexInfo);
    }

    /**
     * Null or empty input gives an empty list, never null.
     */
    public static List<RolodexInfoVo> toVoList(List<RolodexInfo> rolodexInfos) {
        List<RolodexInfoVo> vos = new ArrayList<>();
        if (rolodexInfos != null && rolodexInfos.size() > 0) {
            for (RolodexInfo info : rolodexInfos) {
                RolodexInfoVo vo = new RolodexInfoVo(info);
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Inverse of toVo, passing each VO getter in order to the RolodexInfo constructor.
     */
    public static RolodexInfo toRolodexInfo(RolodexInfoVo vo) {
        return new RolodexInfo(vo.getId(), vo.getUserId(), vo.getName(), vo.getOrg(), vo.getManagerPerson(),
                vo.getEcid(), vo.getContent(), vo.getCardId(), vo.getPhoneNum(), vo.getAddress(), vo.getType(),
                vo.getAccount(), vo.getHeadAddress(), vo.getCreateDate(), vo.getUpdateDate(), vo.getRemarks(),
                vo.getIsEffective(), vo.getHeadImagePath());
    }

    public static void loadAvatar(String localPath, String remotePath, String defaultPath, SimpleDraweeView view) {
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            view.setImageURI(Uri.parse("file://" + localPath));
        } else {
            view.setImageURI(Uri.parse(remotePath));
        }

    }


    /**
     * An empty path hides the view; a view hidden here is not made visible again by a later call
     * with a path.
     */
    public static void showImage(String path, SimpleDraweeView imageView) {
        if (!TextUtils.isEmpty(path)) {
            imageView.setImageURI(Uri.parse(path));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a custom controller so the listener gets Fresco's load callbacks; with an empty URI the
     * view is hidden and the listener is never attached.
     */
    public static void loadImageWithListener(String uri, SimpleDraweeView view, ControllerListener controllerListener) {
        if (!TextUtils.isEmpty(uri)) {
            DraweeController draweeController =
                    Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setUri(Uri.parse(uri))
                            .build();
            view.setController(draweeController);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Subscribers on the default EventBus receive the refresh type in a RolodexRefreshEvent.
     */
    public static void postRefreshEvent(int refreshType) {
        EventBus.getDefault().post(new RolodexRefreshEvent(refreshType));
    }


    /**
     * Missing fields become "" or 0 through the opt getters. fillRolodexInfo then reads name, org
     * and remark from the nested content, so a content remark replaces the outer "remark". Invalid
     * outer JSON returns null instead of a record.
     */
    public static RolodexInfo parseRolodexInfo(String jsonString) {
        RolodexInfo rolodexInfo = new RolodexInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            rolodexInfo.setManagerPerson(jsonObject.optLong("managerPerson"));
            rolodexInfo.setEcid(jsonObject.optString("ecid"));
            rolodexInfo.setContent(jsonObject.optString("content"));
            rolodexInfo.setCardId(jsonObject.optString("cardId"));
            rolodexInfo.setPhoneNum(jsonObject.optString("phoneNum"));
            rolodexInfo.setAddress(jsonObject.optString("address"));

            rolodexInfo.setType(jsonObject.optInt("type"));
            rolodexInfo.setHeadAddress(jsonObject.optString("headAddress"));
            rolodexInfo.setAccount(jsonObject.optString("account"));
            rolodexInfo.setCreateDate(jsonObject.optString("createDate"));
            rolodexInfo.setUpdateDate(jsonObject.optString("updateDate"));
            rolodexInfo.setRemarks(jsonObject.optString("remark"));
            rolodexInfo.setHeadImagePath(jsonObject.optString("addressUrl"));
            rolodexInfo = fillRolodexInfo(rolodexInfo.getContent(), rolodexInfo);
        } catch (JSONException e) {
            rolodexInfo = null;
            e.printStackTrace();
        }
        return rolodexInfo;
    }

    /**
     * Throws if the key is missing or not an array. Each object yields one item that keeps its
     * last iterated key and value, since each pass overwrites the earlier one; an empty object
     * yields an item with nothing set.
     */
    public static List<RolodexItemVo> parseJsonItems(String json, String key) throws Exception {
        List<RolodexItemVo> items = new ArrayList<>();
        JSONObject js = new JSONObject(json);
        JSONArray jsonArray = (JSONArray) js.get(key);
        for (int i = 0; i < jsonArray.length(); i++) {
            RolodexItemVo item = new RolodexItemVo();
            for (Iterator it = jsonArray.getJSONObject(i).keys(); it.hasNext(); ) {
                String k = (String) it.next();
                String v = jsonArray.getJSONObject(i).getString(k);
                item.setKey(k);
                item.setValue(v);
            }
            items.add(item);
        }

        return items;
    }

    /**
     * Throws when the key is missing; object and array values come back as JSON text.
     */
    public static String getJsonString(String json, String key) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        return jsonObject.get(key).toString();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 15dp give 22.5 +
     * 0.5, so 23.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }

    /**
     * A seven-character name "ABCDEFG" becomes "ABCDE.."; six characters or fewer pass unchanged,
     * and a null name throws.
     */
    public static String shortenName(String name){
        if(name.length() > MAX_NAME_LENGTH){
            return name.substring(0, 5) + "..";
        }else
            return name;
    }


}
