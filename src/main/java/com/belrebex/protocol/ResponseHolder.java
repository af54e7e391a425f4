/*
 * Wraps a list of DailyData as a one-field packed struct. packData writes count 1, the list tag,
 * the element tag and the count, then lets each item pack itself. unpackData reads this back into
 * a new list and skips any fields after the first. size() has to follow the same layout as
 * packData.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

/**
 * Reply of sevenDay: the last seven days, oldest first.
 */
public class ResponseHolder
  implements PackStruct
{
  protected ArrayList<DailyData> sevenDayList;

  public ArrayList<DailyData> getSevenDayList()
  {
    return this.sevenDayList;
  }

  public void setSevenDayList(ArrayList<DailyData> sevenDayList)
  {
    this.sevenDayList = sevenDayList;
  }

  @Override
  public int size()
  {
    // The count byte, one type byte per field, one element type byte per list.
    int size = 3;
    // A null list is written as a single zero byte instead of an int count, so it counts 1 byte
    // here. A list of three items counts the size of the int 3 plus each item's own size.
    if (this.sevenDayList == null)
      size += 1;
    else
    {
      size += PackData.intSize(this.sevenDayList.size());
      for (DailyData item : this.sevenDayList)
        size += item.size();
    }
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    data.writeByte((byte)1);
    // A list is tag 4, the element tag 6, then the count and the elements; null is count 0.
    data.writeByte((byte)4);
    data.writeByte((byte)6);
    if (this.sevenDayList == null)
      data.writeByte((byte)0);
    else
    {
      data.writeInt(this.sevenDayList.size());
      for (DailyData item : this.sevenDayList)
        item.packData(data);
    }
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    if (fieldCount < 1)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)4))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int sevenDayListCount = data.readInt();
    // A negative count, or one above 10485760, is rejected before it is used to size the
    // ArrayList. After a successful read the list is never null, even for a count of 0.
    if (sevenDayListCount > 10485760 || sevenDayListCount < 0)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    this.sevenDayList = new ArrayList<DailyData>(sevenDayListCount);
    for (int i = 0; i < sevenDayListCount; i++)
    {
      DailyData item = new DailyData();
      item.unpackData(data);
      this.sevenDayList.add(item);
    }
    // Skip any remaining fields this class does not know
    for (int i = 1; i < fieldCount; i++)
      data.skipField();
  }
}
