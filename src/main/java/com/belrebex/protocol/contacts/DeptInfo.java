/*
 * Moves one department record between the wire and Java fields. size() and packData() both pack
 * the array from fields(), and unpackData() reads the values back in that same order, so the three
 * must change together. parentId and sequence let a caller rebuild the department tree and order
 * siblings within it.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * A department: its organisation, id, parent (0 at the top), name, place among its siblings and
 * member count.
 */
public class DeptInfo implements PackStruct {
    protected long orgId;
    protected long departmentId;
    protected long parentId;
    protected String name;
    protected int sequence;
    protected long userCounts;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getUserCounts() {
        return userCounts;
    }

    public void setUserCounts(long userCounts) {
        this.userCounts = userCounts;
    }

    private Object[] fields() {
        // The three ids come first, all numbers, then the name, the sibling position and the
        // member count; this order is the wire contract.
        return new Object[]{orgId, departmentId, parentId, name, sequence, userCounts};
    }

    @Override
    public int size() {
        // Packs the whole record just to count its bytes.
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
        // orgId, departmentId and parentId are all numbers, so nothing in their types tells them
        // apart; only the read order assigns each value.
        RpcBody in = new RpcBody(data);
        orgId = in.number();
        departmentId = in.number();
        parentId = in.number();
        name = in.string();
        // sequence travels as a number, and the cast keeps its low 32 bits.
        sequence = (int) in.number();
        userCounts = in.number();
        in.finish();
    }
}
