/*
 * Carries one membership row, a user within a single department, between the wire and Java fields.
 * Because there is one row per department, a person's details repeat in each row, and uid ties the
 * rows together. fields() defines the packing order for both size() and packData(), and
 * unpackData() reads the eleven values back in the same order.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * A person's place in an organisation: one per department he is in.
 */
public class MemberInfo implements PackStruct {
    protected long uid;
    protected long departmentId;
    protected String name;
    protected String mobile;
    protected String email;
    protected String title;
    protected String workPhone;
    protected String workPhone2;
    protected String virtualCellPhone;
    protected String remark;
    protected boolean isLogin;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getWorkPhone2() {
        return workPhone2;
    }

    public void setWorkPhone2(String workPhone2) {
        this.workPhone2 = workPhone2;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    private Object[] fields() {
        // Eight strings follow the two ids, and the login flag comes last; these positions are the
        // wire contract.
        return new Object[]{uid, departmentId, name, mobile, email, title, workPhone, workPhone2, virtualCellPhone, remark, isLogin};
    }

    @Override
    public int size() {
        // Packing the whole record to measure it makes size cost as much as packData.
        return RpcBody.pack(fields()).length;
    }

    @Override
    public void packData(PackData data) {
        for (byte b : RpcBody.pack(fields())) {
            data.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // After the two numbers come eight string reads in a row. Moving one line, for example
        // mobile above name, would put values into the wrong fields with no type difference to
        // reveal it.
        RpcBody in = new RpcBody(data);
        uid = in.number();
        departmentId = in.number();
        name = in.string();
        mobile = in.string();
        email = in.string();
        title = in.string();
        workPhone = in.string();
        workPhone2 = in.string();
        virtualCellPhone = in.string();
        remark = in.string();
        isLogin = in.bool();
        in.finish();
    }
}
