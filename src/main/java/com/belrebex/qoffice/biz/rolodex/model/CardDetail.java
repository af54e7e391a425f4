/*
 * Holds a recognised card as a name, a remark and six lists of RolodexItemVo, and serialises them
 * to a JSON string. Type codes 1 to 6 select a list in getItems and setItems and a JSON key in
 * getTypeLabel. toJson walks those codes in order, so every key is written. Codes outside 1..6
 * select nothing: getItems and getTypeLabel return null, and setItems changes no field.
 */
package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.framework.vo.rolodex.RolodexItemVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetail {

    private String name;
    private String remark;
    private List<RolodexItemVo> phones;
    private List<RolodexItemVo> addresses;
    private List<RolodexItemVo> emails;
    private List<RolodexItemVo> socials;
    private List<RolodexItemVo> companies;
    private List<RolodexItemVo> urls;

    /**
     * The mapping is 1 phones, 2 emails, 3 companies, 4 addresses, 5 urls and 6 socials. It must
     * stay in step with setItems and getTypeLabel, because toJson pairs a list with its label
     * through the same code.
     */
    public List<RolodexItemVo> getItems(int type) {
        List<RolodexItemVo> items = null;
        switch (type) {
            case 1:
                items = phones;
                break;
            case 2:
                items = emails;
                break;
            case 3:
                items = companies;
                break;
            case 4:
                items = addresses;
                break;
            case 5:
                items = urls;
                break;
            case 6:
                items = socials;
                break;
        }
        return items;
    }

    /**
     * Uses the same code mapping as getItems, and returns null whatever the input.
     */
    public List<RolodexItemVo> setItems(int type, List<RolodexItemVo> items) {
        switch (type) {
            case 1:
                phones = items;
                break;
            case 2:
                emails = items;
                break;
            case 3:
                companies = items;
                break;
            case 4:
                addresses = items;
                break;
            case 5:
                urls = items;
                break;
            case 6:
                socials = items;
                break;
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<RolodexItemVo> getPhones() {
        return phones;
    }

    public void setPhones(List<RolodexItemVo> phones) {
        this.phones = phones;
    }

    public List<RolodexItemVo> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<RolodexItemVo> addresses) {
        this.addresses = addresses;
    }

    public List<RolodexItemVo> getEmails() {
        return emails;
    }

    public void setEmails(List<RolodexItemVo> emails) {
        this.emails = emails;
    }

    public List<RolodexItemVo> getSocials() {
        return socials;
    }

    public void setSocials(List<RolodexItemVo> socials) {
        this.socials = socials;
    }

    public List<RolodexItemVo> getCompanies() {
        return companies;
    }

    public void setCompanies(List<RolodexItemVo> companies) {
        this.companies = companies;
    }

    public List<RolodexItemVo> getUrls() {
        return urls;
    }

    public void setUrls(List<RolodexItemVo> urls) {
        this.urls = urls;
    }

    /**
     * Gives the JSON key for a type code; for example, 4 gives "address".
     */
    public String getTypeLabel(int type) {
        String label = null;
        switch (type) {
            case 1:
                label = "phone";
                break;
            case 2:
                label = "email";
                break;
            case 3:
                label = "company";
                break;
            case 4:
                label = "address";
                break;
            case 5:
                label = "url";
                break;
            case 6:
                label = "social";
                break;
        }
        return label;
    }

    /**
     * Builds an object holding name, remark and six array keys. A null or empty list still writes
     * an empty array. For example, a card with only two phones yields "phone" with two entries and
     * [] for the other five keys. With org.json, putting a null name or remark removes that key,
     * so it is left out of the output.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("remark", remark);
            // The bounds 1 and 7 cover exactly codes 1..6. A new type code needs this bound
            // widened as well as the three switches.
            for (int i = 1; i < 7; i++) {
                List<RolodexItemVo> items = getItems(i);
                JSONArray array = new JSONArray();
                if (items != null && items.size() > 0) {
                    for (RolodexItemVo item : items) {
                        array.put(item.toJson());
                    }
                }
                object.put(getTypeLabel(i), array);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
