/*
 * Carries one leaderboard entry and packs it as two strings and a long, in the order uid, name,
 * steps. A count byte goes in front and a type byte before each value. size, packData and
 * unpackData must keep that order and count together. The reader refuses fewer than three fields
 * and skips any extra ones that follow.
 */
package com.belrebex.protocol.step;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;


/**
 * One user on a leaderboard: uid, name and steps.
 */
public class StepRankItem
  implements PackStruct
{
  protected String uid;
  protected String name;
  protected long steps;

  public String getUid()
  {
    return this.uid;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public long getSteps()
  {
    return this.steps;
  }

  public void setSteps(long steps)
  {
    this.steps = steps;
  }

  @Override
  public int size()
  {
    // The count byte, one type byte per field.
    int size = 4 + PackData.stringSize(this.uid) + PackData.stringSize(this.name) + PackData.longSize(this.steps);
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    // The count of 3 must match the fields written below, or a reader would skip the wrong number
    // of trailing fields.
    data.writeByte((byte)3);
    data.writeByte((byte)3);
    data.writeString(this.uid);
    data.writeByte((byte)3);
    data.writeString(this.name);
    // steps is a long but carries the same type byte 2 that unpackData checks before readLong, so
    // the two must change together.
    data.writeByte((byte)2);
    data.writeLong(this.steps);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    // With a count of 5, uid, name and steps are read and two unknown fields are skipped. A failed
    // check throws after the earlier fields were already assigned.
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
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.steps = data.readLong();
    // Skip any remaining fields this class does not know
    for (int i = 3; i < fieldCount; i++)
      data.skipField();
  }
}
