/*
 * Carries a text message and a success flag and converts them to and from PackData as two fields
 * in that order, a string and then a boolean. unpackData rejects fewer than two fields or any type
 * byte that does not match, and skips fields beyond the second.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

public class ResultMessage
  implements PackStruct
{
  protected String message;
  protected boolean success;

  public static ArrayList<String> getFieldNames()
  {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("message");
    list.add("success");
    return list;
  }

  public String getMessage()
  {
    return this.message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public boolean isSuccess()
  {
    return this.success;
  }

  public void setSuccess(boolean success)
  {
    this.success = success;
  }

  @Override
  public int size()
  {
    // The 4 counts the field-count byte, the two type bytes and one byte for the boolean, so only
    // the string's length varies.
    return 4 + PackData.stringSize(this.message);
  }

  @Override
  public void packData(PackData data)
  {
    // The count byte is always 2, so unpackData never reaches its skip loop on this class's own
    // output.
    data.writeByte((byte)2);
    data.writeByte((byte)3);
    data.writeString(this.message);
    data.writeByte((byte)1);
    data.writeBoolean(this.success);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    if (fieldCount < 2)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.message = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)1))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.success = data.readBoolean();
    // Skip any remaining fields this class does not know
    for (int i = 2; i < fieldCount; i++)
      data.skipField();
  }
}
