/*
 * Packs two long totals as a two-field struct and reads them back. Both fields carry tag 2 and are
 * written and read as longs. size() adds 3 fixed bytes (the count byte and two type bytes) to the
 * values' variable sizes, and must stay in step with packData.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;


/**
 * The user's step totals: days with steps and steps over all days.
 */
public class UserInfo
  implements PackStruct
{
  protected long totalDay;
  protected long totalStep;

  public long getTotalDay()
  {
    return this.totalDay;
  }

  public void setTotalDay(long totalDay)
  {
    this.totalDay = totalDay;
  }

  public long getTotalStep()
  {
    return this.totalStep;
  }

  public void setTotalStep(long totalStep)
  {
    this.totalStep = totalStep;
  }

  @Override
  public int size()
  {
    // The count byte, one type byte per field.
    int size = 3 + PackData.longSize(this.totalDay) + PackData.longSize(this.totalStep);
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    data.writeByte((byte)2);
    data.writeByte((byte)2);
    data.writeLong(this.totalDay);
    data.writeByte((byte)2);
    data.writeLong(this.totalStep);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    // Fewer than 2 fields is an error. More are accepted and skipped after totalStep, so fields
    // can only be appended at the end.
    if (fieldCount < 2)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // TotalDay is set before the second tag is checked, so a mismatch there leaves totalDay
    // already updated.
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.totalDay = data.readLong();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.totalStep = data.readLong();
    // Skip any remaining fields this class does not know
    for (int i = 2; i < fieldCount; i++)
      data.skipField();
  }
}
