/*
 * Holds one record of a user id, a step count, an API version number and a time, and converts it
 * to and from the PackData wire format. packData writes a field-count byte of 4, then a type byte
 * and a value for each field in a fixed order. size predicts the byte length of that output.
 * unpackData reads the same order back and checks each type byte before it reads the value.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class ApiStepRecord
  implements PackStruct
{
  protected String uid;
  protected long step;
  protected int apiVer;
  protected long time;

  public static ArrayList<String> getFieldNames()
  {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("uid");
    list.add("step");
    list.add("api_ver");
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

  public int getApiVer()
  {
    return this.apiVer;
  }

  public void setApiVer(int apiVer)
  {
    this.apiVer = apiVer;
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
    // The constant 5 counts the single bytes packData writes outside the values: one field-count
    // byte plus four type bytes. The PackData size helpers supply the rest.
    return 5 + PackData.stringSize(this.uid) + PackData.longSize(this.step) + PackData.intSize(this.apiVer) + PackData.longSize(this.time);
  }

  @Override
  public void packData(PackData data)
  {
    // Field order here must match unpackData and getFieldNames, because a reader finds each value
    // only by its position.
    data.writeByte((byte)4);
    data.writeByte((byte)3);
    data.writeString(this.uid);
    data.writeByte((byte)2);
    data.writeLong(this.step);
    data.writeByte((byte)2);
    data.writeInt(this.apiVer);
    data.writeByte((byte)2);
    data.writeLong(this.time);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    if (fieldCount < 4)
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
    // apiVer and the two long fields all carry type byte 2, so this check only rejects other
    // kinds. The field's position decides whether an int or a long is read.
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.apiVer = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.time = data.readLong();
    // Skip any remaining fields this class does not know
    for (int i = 4; i < fieldCount; i++)
      data.skipField();
  }
}
