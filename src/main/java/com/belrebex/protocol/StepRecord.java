/*
 * Holds a user id, a step count and a time, and converts them to and from PackData as three
 * fields: a string followed by two longs. The layout is ApiStepRecord's without the apiVer field.
 * ApiStepRecord's unpackData rejects this output, because its count of 3 is below 4.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class StepRecord
  implements PackStruct
{
  protected String uid;
  protected long step;
  protected long time;

  public static ArrayList<String> getFieldNames()
  {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("uid");
    list.add("step");
    list.add("time");
    return list;
  }

  public String getUid()
  {
    return this.uid;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public long getStep()
  {
    return this.step;
  }

  public void setStep(long step)
  {
    this.step = step;
  }

  public long getTime()
  {
    return this.time;
  }

  public void setTime(long time)
  {
    this.time = time;
  }

  @Override
  public int size()
  {
    // The 4 counts the field-count byte and the three type bytes.
    return 4 + PackData.stringSize(this.uid) + PackData.longSize(this.step) + PackData.longSize(this.time);
  }

  @Override
  public void packData(PackData data)
  {
    data.writeByte((byte)3);
    data.writeByte((byte)3);
    data.writeString(this.uid);
    data.writeByte((byte)2);
    data.writeLong(this.step);
    data.writeByte((byte)2);
    data.writeLong(this.time);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    // A count of 3 or more is accepted, and a count below 3 throws code 3. Each type byte is
    // checked before its value is read, and a mismatch throws code 5.
    int fieldCount = data.readByte();
    if (fieldCount < 3)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.step = data.readLong();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.time = data.readLong();
    // Skip any remaining fields this class does not know
    for (int i = 3; i < fieldCount; i++)
      data.skipField();
  }
}
