/*
 * Builds a paged query request carrying a type, an org id, a position flag, a date, a dept id, a
 * page index and a page size, and converts it to and from PackData. packData leaves out a run of
 * trailing fields whose values still equal their defaults. size repeats the same trimming so that
 * the two agree on length. unpackData accepts two to seven known fields, leaves any field the
 * sender omitted at its current value, and skips any extra fields.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class QueryRequest
  implements PackStruct
{
  /**
   * These initial values are the defaults that size and packData test when deciding which trailing
   * fields to drop, so a change here must be matched in both trimming checks.
   */
  protected long deptId = 0L;
  protected String date = "";
  protected int pageIndex = 0;
  protected int pageSize = 200;
  /**
   * type and orgId are always sent, so neither needs a default for trimming.
   */
  protected long orgId;
  protected boolean isPosition = false;
  protected int type;

  public static ArrayList<String> getFieldNames()
  {
    ArrayList<String> list = new ArrayList<>(7);
    list.add("type");
    list.add("org_id");
    list.add("isPosition");
    list.add("date");
    list.add("dept_id");
    list.add("pageIndex");
    list.add("pageSize");
    return list;
  }

  public int getType()
  {
    return this.type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public long getOrgId()
  {
    return this.orgId;
  }

  public void setOrgId(long orgId)
  {
    this.orgId = orgId;
  }

  public boolean isPosition()
  {
    return this.isPosition;
  }

  public void setPosition(boolean position)
  {
    this.isPosition = position;
  }

  public String getDate()
  {
    return this.date;
  }

  public void setDate(String date)
  {
    this.date = date;
  }

  public long getDeptId()
  {
    return this.deptId;
  }

  public void setDeptId(long deptId)
  {
    this.deptId = deptId;
  }

  public int getPageIndex()
  {
    return this.pageIndex;
  }

  public void setPageIndex(int pageIndex)
  {
    this.pageIndex = pageIndex;
  }

  public int getPageSize()
  {
    return this.pageSize;
  }

  public void setPageSize(int pageSize)
  {
    this.pageSize = pageSize;
  }

  @Override
  public int size()
  {
    // Trailing fields that still hold their default values are not sent
    byte count = 7;
    // Trimming stops at the first field, counting from the end, that differs from its default. For
    // example, pageSize 200, pageIndex 0 and deptId 5 leave count at 5, and isPosition and date
    // are still sent even when they hold their defaults.
    if (this.pageSize == 200)
    {
      count = 6;
      if (this.pageIndex == 0)
      {
        count = (byte)(count - 1);
        if (this.deptId == 0L)
        {
          int i = count - 1;
          count = (byte)i;
          if ("".equals(this.date))
          {
            i = count - 1;
            count = (byte)i;
            if (!this.isPosition)
            {
              i = count - 1;
              count = (byte)i;
            }
          }
        }
      }
    }
    // The 3 covers the field-count byte and the type bytes of type and orgId. Each later step adds
    // one type byte plus its value, and the 2 for isPosition counts the boolean as one byte.
    int size = 3 + PackData.intSize(this.type) + PackData.longSize(this.orgId);
    // count never drops below 2, because type and orgId are never trimmed.
    if (count != 2)
    {
      size += 2;
      if (count != 3)
      {
        size = size + 1 + PackData.stringSize(this.date);
        if (count != 4)
        {
          size = size + 1 + PackData.longSize(this.deptId);
          if (count != 5)
          {
            size = size + 1 + PackData.intSize(this.pageIndex);
            if (count != 6)
            {
              size = size + 1 + PackData.intSize(this.pageSize);
            }
          }
        }
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    // Trailing fields that still hold their default values are not sent
    byte count = 7;
    if (this.pageSize == 200)
    {
      count = 6;
      if (this.pageIndex == 0)
      {
        count = (byte)(count - 1);
        if (this.deptId == 0L)
        {
          int i = count - 1;
          count = (byte)i;
          if ("".equals(this.date))
          {
            i = count - 1;
            count = (byte)i;
            if (!this.isPosition)
            {
              i = count - 1;
              count = (byte)i;
            }
          }
        }
      }
    }
    // The count byte written first tells the reader how many fields follow. Each nested check
    // below stops writing once count fields are out, matching the branches in size.
    data.writeByte(count);
    data.writeByte((byte)2);
    data.writeInt(this.type);
    data.writeByte((byte)2);
    data.writeLong(this.orgId);
    if (count != 2)
    {
      data.writeByte((byte)1);
      data.writeBoolean(this.isPosition);
      if (count != 3)
      {
        data.writeByte((byte)3);
        data.writeString(this.date);
        if (count != 4)
        {
          data.writeByte((byte)2);
          data.writeLong(this.deptId);
          if (count != 5)
          {
            data.writeByte((byte)2);
            data.writeInt(this.pageIndex);
            if (count != 6)
            {
              data.writeByte((byte)2);
              data.writeInt(this.pageSize);
            }
          }
        }
      }
    }
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    // A count below 2 is rejected because type and orgId are required. Each further field is read
    // only if the count reaches its position, so a request trimmed by packData still decodes.
    int fieldCount = data.readByte();
    if (fieldCount < 2)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId = data.readLong();
    // Fields that are not present keep the values they had before the call; these are the defaults
    // only on a freshly built object.
    if (fieldCount >= 3)
    {
      if (!PackData.matchType(data.readFieldType().baseType, (byte)1))
      {
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      }
      this.isPosition = data.readBoolean();
      if (fieldCount >= 4)
      {
        if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
        {
          throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.date = data.readString();
        if (fieldCount >= 5)
        {
          if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
          {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
          }
          this.deptId = data.readLong();
          if (fieldCount >= 6)
          {
            if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
            {
              throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.pageIndex = data.readInt();
            if (fieldCount >= 7)
            {
              if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
              {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
              }
              this.pageSize = data.readInt();
            }
          }
        }
      }
    }
    // Skip any remaining fields this class does not know
    for (int i = 7; i < fieldCount; i++)
      data.skipField();
  }
}
