/*
 * Handlers for JavaScript bridge actions from a WebView page; each takes a callback id and
 * arguments joined with '&' in args[0]. The async handlers start a picker screen, a location
 * request or a time dialog, and return null at once. getTime answers later by posting to
 * AsyncBridgeManager under the key "getTime", so a matching regist must already exist for the
 * result to reach the page. getOrginfo answers at once with JSON describing the user's authorised
 * organisations.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.biz.common.LocationHelper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Controller extends BaseController {

    protected Activity mContext;
    protected WebView mWebView;

    public Controller(Activity context) {
        this.mContext = context;
    }

    public Controller(Activity context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    protected ActionResult contentActionResult(String str) {
        return new ActionResult(str);
    }

    /**
     * Async handlers return null, because their real result is delivered later.
     */
    protected ActionResult emptyActionResult() {
        return null;
    }

    @ActionAnnotation(isAsyn = true)
    public ActionResult selectPicture(String callbackId, String... args) {
        // The defaults are mode 0 and up to 9 pictures. For example, "1&3" gives mode 1 and a
        // limit of 3, while a value without '&' keeps the defaults. A non-numeric field throws
        // NumberFormatException.
        int selectNum = 9;
        int mode = 0;
        if (args != null && args.length > 0 && !TextUtils.isEmpty(args[0])) {
            String[] selects = args[0].split("&");
            if (selects.length > 1) {
                mode = Integer.valueOf(selects[0]);
                selectNum = Integer.valueOf(selects[1]);
            }
        }
        // Request code 111 identifies this launch's result.
        MultiPictureSelectorActivity.startForResult(mContext, mode, 111, selectNum);
        return emptyActionResult();
    }

    @ActionAnnotation(isAsyn = true)
    public ActionResult selectPeople(String callbackId, String... args) {
        int multiSelect = 0;
        long orgId = 0;
        String title = "";
        String jsonSelects = "";
        if (args != null && args.length > 0 && !TextUtils.isEmpty(args[0])) {
            // For example, "1&200&Pick&[...]" gives multiSelect 1, orgId 200, title "Pick" and the
            // preselected JSON. With fewer than three fields the defaults stay, and the JSON is
            // read only when a fourth field exists.
            String[] temps = args[0].split("&");
            if (temps.length > 2) {
                multiSelect = Integer.valueOf(temps[0]);
                orgId = Long.valueOf(temps[1]);
                title = temps[2];
            }
            if (temps.length > 3) {
                jsonSelects = temps[3];
            }
        }
        // A non-empty preselected list opens the receiver screen with those users; an empty list
        // or unparsable JSON falls through to the plain person picker.
        if (!TextUtils.isEmpty(jsonSelects)) {
            List<UserVo> items = CommonUtils.fromJsonWithType(jsonSelects, new TypeToken<List<UserVo>>() {
            });
            if (items != null && items.size() > 0) {
                SelectReceiverActivity.startWithOrg(mContext, 14, items, multiSelect, orgId, title, 112);
                return emptyActionResult();
            }
        }
        // The second argument is 1 only when multiSelect is exactly 1, and 0 otherwise; both
        // screens use request code 112.
        SelectPersonActivity.startWithOrg(mContext, 14, multiSelect == 1 ? 1 : 0, multiSelect, orgId, title, 112);
        return emptyActionResult();
    }

    @ActionAnnotation(isAsyn = true)
    public ActionResult locate(String callbackId, String... args) {
        // The location result is not posted here.
        LocationHelper.getInstance().requestLocation(true);
        return emptyActionResult();
    }

    @ActionAnnotation(isAsyn = true)
    public ActionResult getTime(String callbackId, String... args) {
        TimePickerDialog dateTimeDialog = new TimePickerDialog(mContext, new TimePickerListener() {
            @Override
            public void onTimeSelectChanged(String date) {
                // Every change in the dialog posts; after the first post removes the registration,
                // later posts are dropped until getTime is registered again.
                AsyncBridgeManager.getInstance().post("getTime", new ActionResult(date));
            }
        });
        dateTimeDialog.show();
        return emptyActionResult();
    }

    @ActionAnnotation(isAsyn = false)
    public String getOrginfo(String callbackId,String... args){
        try{
            List<OrgAndBranchVO> orgs = ServiceManager.getInstance().getContactManager().getMyOrg();
            List<Map<String,String>> infos = new ArrayList<>();

            // Indexes the current account's user records by orgId, so a later record for the same
            // org overwrites an earlier one.
            List<UserVo> users = DatabaseManager.getInstance().getContactManager().queryUsersByUid(Long.valueOf(AccountManager.getInstance().getUserId()));
            Map<Long,UserVo> userMap = new HashMap<>();
            if(users!=null&&users.size()>0){
                for(UserVo user:users){
                    userMap.put(user.orgId,user);
                }
            }

            if(orgs!=null&&orgs.size()>0) {
                for (OrgAndBranchVO org : orgs) {
                    if (org.organizationVo != null) {
                        // Orgs that are not authorised, and entries without an organizationVo, are
                        // left out.
                        if(!org.organizationVo.isAuth) continue;
                        Map<String, String> param = new HashMap<>();
                        param.put("orgId", String.valueOf(org.organizationVo.id));
                        // Names are URL-encoded as UTF-8, and deptName uses only the first branch
                        // or is empty. userName is not encoded and is omitted when no user record
                        // matches the org.
                        param.put("orgName", URLEncoder.encode(org.organizationVo.name, "UTF-8"));
                        if(org.branchVos!=null&&org.branchVos.size()>0){
                            param.put("deptName", URLEncoder.encode(org.branchVos.get(0).name, "UTF-8"));
                        }else {
                            param.put("deptName", "");
                        }
                        UserVo userVo = userMap.get(org.organizationVo.id);
                        if(userVo!=null) {
                            param.put("userName", userVo.name);
                        }
                        infos.add(param);
                    }
                }
            }
            // Returns null when no org qualifies or when any step throws, since the exception is
            // caught and ignored.
            if(infos.size()>0){
                return new Gson().toJson(infos);
            }
        }catch (Exception e){
        }
        return null;
    }
}
