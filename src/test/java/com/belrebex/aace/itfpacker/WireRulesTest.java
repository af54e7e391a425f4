/*
 * Pins down wire-format rules shared by the packers and the generated proxies. Too few fields is a
 * length error and a wrong tag is a type error. Missing trailing fields leave defaults and extra
 * trailing fields are skipped. List counts outside the bounds make a reply unreadable. A transport
 * code passes through unchanged, while an unreadable body gives −90006. A null list packs the same
 * as an empty one. The helpers build input streams and capture the PackException code.
 */
package com.belrebex.aace.itfpacker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrebex.aace.LongHolder;
import com.belrebex.aace.rpc.ResponseMessage;
import com.belrebex.aace.rpc.ResponsePack;
import com.belrebex.net.Reminder;
import com.belrebex.net.TaskMember;
import com.belrebex.net.TaskServiceProxy;
import com.belrebex.protocol.ResultMessage;
import com.belrebex.protocol.StepTimeRange;
import com.belrebex.push.IosTokenClient;

import org.junit.Test;

import java.util.ArrayList;

public class WireRulesTest {

    private static PackStream reading(byte... bytes) {
        PackStream in = new PackStream();
        in.setInBuffer(bytes);
        return in;
    }

    /**
     * Returns the code of the PackException thrown, and fails the test if unpacking succeeds.
     */
    private static int unpackError(PackStruct struct, PackStream in) {
        try {
            struct.unpackData(in);
        } catch (PackException e) {
            return e.getCode();
        }
        fail("unpacked");
        return 0;
    }

    @Test
    public void tooFewFieldsIsALengthErrorAndAWrongTypeATypeMatchError() {
        // Reminder needs two fields: an int (tag 2) then a string (tag 3).
        assertEquals(3, unpackError(new Reminder(), reading((byte) 1, (byte) 2, (byte) 0)));
        // The first call reads a count of 1 with a single int field, one short of two, giving 3.
        // The second has two fields, but the first is tagged 3 (string) where an int is expected,
        // giving 5.
        assertEquals(5, unpackError(new Reminder(), reading((byte) 2, (byte) 3, (byte) 0, (byte) 2, (byte) 0)));
    }

    @Test
    public void fewerTrailingFieldsAreAcceptedAndExtraOnesSkipped() throws PackException {
        StepTimeRange range = new StepTimeRange();
        range.setBeginTime(1000);
        byte[] oneField = StructPacker.pack(range);
        StepTimeRange read = new StepTimeRange();
        read.setEndTime(7);
        // The assertions show that the field absent from the bytes leaves the reader's preset end
        // time of 7 in place.
        assertTrue(ItfUnpacker.unpack(oneField, read));
        assertEquals(1000, read.getBeginTime());
        assertEquals(7, read.getEndTime());

        // A ResultMessage from a newer sender with a third field, then a second one: the extra
        // field is skipped and the second message still lines up.
        byte[] bytes = new byte[17];
        PackStream out = new PackStream();
        out.setOutBuffer(bytes);
        // First message: a count of 3, a string "a", a boolean (tag 1) set to true, then a third
        // field tagged 4 holding one tag-2 value; ResultMessage reads only the first two fields.
        out.putByte((byte) 3);
        out.putByte((byte) 3);
        out.putString("a");
        out.putByte((byte) 1);
        out.putBoolean(true);
        out.putByte((byte) 4);
        out.putByte((byte) 2);
        out.putInt(1);
        out.putLong(-5);
        // Second message: a count of 2, then "b" and false, which are read only if the third field
        // of the first message was skipped completely.
        out.putByte((byte) 2);
        out.putByte((byte) 3);
        out.putString("b");
        out.putByte((byte) 1);
        out.putBoolean(false);
        PackStream in = reading(bytes);
        ResultMessage first = new ResultMessage();
        first.unpackData(in);
        ResultMessage second = new ResultMessage();
        second.unpackData(in);
        assertEquals("a", first.getMessage());
        assertEquals("b", second.getMessage());
        assertTrue(first.isSuccess());
    }

    @Test
    public void listCountsOutsideTheBoundsAreUnreadable() {
        for (int count : new int[] {-1, 10485761}) {
            byte[] body = new byte[16];
            PackStream out = new PackStream();
            out.setOutBuffer(body);
            // Body: code 0, a count of one field, a list (tag 4) of strings (tag 3), then the
            // out-of-range element count.
            out.putInt(0);
            out.putByte((byte) 1);
            out.putByte((byte) 4);
            out.putByte((byte) 3);
            out.putInt(count);
            ArrayList<String> users = new ArrayList<String>();
            assertEquals(-90006, IosTokenClient.readGetMuteUsersByMeResult(new ResponseMessage(0, body), users));
        }
    }

    @Test
    public void aTransportCodeIsReturnedAsIsAndAnUnreadableBodyGivesMinus90006() {
        LongHolder id = new LongHolder();
        // A nonzero transport code is returned unchanged, without the null body being read.
        assertEquals(-90002, TaskServiceProxy.parseCreateTaskResult(new ResponsePack(-90002, null), id));
        // An empty body cannot even yield the service code.
        assertEquals(-90006, TaskServiceProxy.parseCreateTaskResult(new ResponsePack(0, new byte[0]), id));
        // The service's own code 0 with no field after it is a length error too.
        assertEquals(-90006, TaskServiceProxy.parseCreateTaskResult(new ResponsePack(0, new byte[] {0, 0}), id));
    }

    @Test
    public void aNullListIsWrittenLikeAnEmptyOne() {
        // Both calls must produce the same bytes, so a null list can be passed wherever an empty
        // one is meant.
        assertArrayEquals(TaskServiceProxy.packUpdateTaskMember(1, 2, new ArrayList<TaskMember>()),
                TaskServiceProxy.packUpdateTaskMember(1, 2, null));
    }
}
