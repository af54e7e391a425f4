/*
 * Writes and reads its two strings by hand with PackData rather than RpcBody. The layout is a
 * field-count byte, then a type tag and a value for each field. size must match packData byte for
 * byte, because LoginService.packLoginByPassword sizes its buffer with it before writing.
 */
package com.belrebex.protocol.login;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;


/**
 * The device a password login comes from.
 */
public class LoginParams
  implements PackStruct
{
  protected String deviceId;
  protected String deviceModel;

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public String getDeviceModel()
  {
    return this.deviceModel;
  }

  public void setDeviceModel(String deviceModel)
  {
    this.deviceModel = deviceModel;
  }

  @Override
  public int size()
  {
    // The count byte, one type byte per field.
    int size = 3 + PackData.stringSize(this.deviceId) + PackData.stringSize(this.deviceModel);
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    // Count byte 2, then tag 3 before each string: these are the three fixed bytes that size
    // counts.
    data.writeByte((byte)2);
    data.writeByte((byte)3);
    data.writeString(this.deviceId);
    data.writeByte((byte)3);
    data.writeString(this.deviceModel);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    // Fewer than two fields throws PACK_LENGTH_ERROR; with more, only the first two are read, so a
    // body of four fields leaves two for the skip loop.
    if (fieldCount < 2)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deviceId = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deviceModel = data.readString();
    // Skip any remaining fields this class does not know
    for (int i = 2; i < fieldCount; i++)
      data.skipField();
  }
}
