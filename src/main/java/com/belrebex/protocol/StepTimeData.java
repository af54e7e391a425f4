/*
 * Packs a steps and time pair as a two-field struct and reads it back. Both fields carry tag 2,
 * with steps written as an int and time as a long. size() adds 3 fixed bytes (the count byte and
 * two type bytes) to the values' variable sizes.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;


/**
 * Steps counted and the time they were counted at, uploaded by uploadStepByTime.
 */
public class StepTimeData
  implements PackStruct
{
  protected int steps;
  protected long time;

  public int getSteps()
  {
    return this.steps;
  }

  public void setSteps(int steps)
  {
    this.steps = steps;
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
    // The count byte, one type byte per field.
    int size = 3 + PackData.intSize(this.steps) + PackData.longSize(this.time);
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    data.writeByte((byte)2);
    data.writeByte((byte)2);
    data.writeInt(this.steps);
    data.writeByte((byte)2);
    data.writeLong(this.time);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    // Fewer than 2 fields is an error. Extra trailing fields are skipped, so a sender may append
    // fields after time.
    if (fieldCount < 2)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Steps is set before the tag of time is checked, so a mismatch there still leaves steps
    // updated.
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.steps = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.time = data.readLong();
    // Skip any remaining fields this class does not know
    for (int i = 2; i < fieldCount; i++)
      data.skipField();
  }
}
