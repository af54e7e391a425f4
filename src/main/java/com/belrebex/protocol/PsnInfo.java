/*
 * Holds a pedometer profile and converts it to and from the packed field form. packData writes a
 * field count of 4, then a type tag and a value for each field. unpackData reads them back in that
 * same order. size() must match the bytes packData writes, so a new field has to be added to all
 * three methods, and the count byte and the skip start must be raised with it. Tag 1 marks the
 * boolean and tag 2 the numbers; the long goal shares tag 2 with the ints.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;


/**
 * The pedometer profile: sex, height (cm), weight (kg) and daily step goal.
 */
public class PsnInfo
  implements PackStruct
{
  protected boolean man;
  protected int height;
  protected int weight;
  protected long goal;

  public boolean isMan()
  {
    return this.man;
  }

  public void setMan(boolean man)
  {
    this.man = man;
  }

  public int getHeight()
  {
    return this.height;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public int getWeight()
  {
    return this.weight;
  }

  public void setWeight(int weight)
  {
    this.weight = weight;
  }

  public long getGoal()
  {
    return this.goal;
  }

  public void setGoal(long goal)
  {
    this.goal = goal;
  }

  @Override
  public int size()
  {
    // The count byte, one type byte per field and one byte per boolean.
    int size = 6 + PackData.intSize(this.height) + PackData.intSize(this.weight) + PackData.longSize(this.goal);
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    data.writeByte((byte)4);
    data.writeByte((byte)1);
    data.writeBoolean(this.man);
    data.writeByte((byte)2);
    data.writeInt(this.height);
    data.writeByte((byte)2);
    data.writeInt(this.weight);
    data.writeByte((byte)2);
    data.writeLong(this.goal);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    // A count below 4 is an error. A higher count is accepted and the extra fields are skipped
    // after goal, so a sender can only append fields at the end.
    if (fieldCount < 4)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each type check runs just before its value is read, so a mismatch on a later field throws
    // with the earlier fields of this object already overwritten.
    if (!PackData.matchType(data.readFieldType().baseType, (byte)1))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.man = data.readBoolean();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.height = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.weight = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.goal = data.readLong();
    // Skip any remaining fields this class does not know
    for (int i = 4; i < fieldCount; i++)
      data.skipField();
  }
}
