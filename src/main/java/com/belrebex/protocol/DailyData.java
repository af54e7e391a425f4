/*
 * Packs and unpacks one day's steps as two tagged fields, a string date (tag 3) and a long step
 * count (tag 2), preceded by a field count. size, packData and unpackData must agree on order and
 * tags. unpackData needs at least two fields and skips any extra trailing ones, so a sender with
 * more fields can still be read.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;


/**
 * One day's steps; date is yyyy-MM-dd.
 */
public class DailyData
  implements PackStruct
{
  protected String date;
  protected long steps;

  public String getDate()
  {
    return this.date;
  }

  public void setDate(String date)
  {
    this.date = date;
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
    int size = 3 + PackData.stringSize(this.date) + PackData.longSize(this.steps);
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    // The field count, followed by each field's tag and value.
    data.writeByte((byte)2);
    data.writeByte((byte)3);
    data.writeString(this.date);
    data.writeByte((byte)2);
    data.writeLong(this.steps);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    // Fewer than 2 fields cannot hold the date and the steps.
    if (fieldCount < 2)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.date = data.readString();
    // Steps come after the date, as packData writes them.
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.steps = data.readLong();
    // Skip any remaining fields this class does not know
    for (int i = 2; i < fieldCount; i++)
      data.skipField();
  }
}
