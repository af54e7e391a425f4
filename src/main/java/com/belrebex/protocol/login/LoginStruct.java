/*
 * Writes and reads the login reply by hand with PackData: a field-count byte, then each of the
 * nine fields behind its type tag, with orgIds written as list tag 4 and element tag 2. size must
 * equal the bytes packData writes. unpackData reads the fields in the same order, checks each tag
 * before its value and throws PackException on the first mismatch. parseStructResult calls it on
 * the reply of login and loginByPassword.
 */
package com.belrebex.protocol.login;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

/**
 * Reply of the login calls: the session token, the user, the server time (ms), the user's
 * organisations, the group version, the token for HTTP calls, the service type and area code.
 */
public class LoginStruct
  implements PackStruct
{
  protected String token;
  protected String userId;
  protected String name;
  protected long timeStamp;
  protected ArrayList<Long> orgIds;
  protected long groupVersion;
  protected String httpToken;
  protected int service;
  protected String areaCode;

  public String getToken()
  {
    return this.token;
  }

  public void setToken(String token)
  {
    this.token = token;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public long getTimeStamp()
  {
    return this.timeStamp;
  }

  public void setTimeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
  }

  public ArrayList<Long> getOrgIds()
  {
    return this.orgIds;
  }

  public void setOrgIds(ArrayList<Long> orgIds)
  {
    this.orgIds = orgIds;
  }

  public long getGroupVersion()
  {
    return this.groupVersion;
  }

  public void setGroupVersion(long groupVersion)
  {
    this.groupVersion = groupVersion;
  }

  public String getHttpToken()
  {
    return this.httpToken;
  }

  public void setHttpToken(String httpToken)
  {
    this.httpToken = httpToken;
  }

  public int getService()
  {
    return this.service;
  }

  public void setService(int service)
  {
    this.service = service;
  }

  public String getAreaCode()
  {
    return this.areaCode;
  }

  public void setAreaCode(String areaCode)
  {
    this.areaCode = areaCode;
  }

  @Override
  public int size()
  {
    // The count byte, one type byte per field, one element type byte per list.
    int size = 11 + PackData.stringSize(this.token) + PackData.stringSize(this.userId) + PackData.stringSize(this.name) + PackData.longSize(this.timeStamp) + PackData.longSize(this.groupVersion) + PackData.stringSize(this.httpToken) + PackData.intSize(this.service) + PackData.stringSize(this.areaCode);
    // A null list adds one byte, the 0 that packData writes in its place; otherwise it adds the
    // count's intSize plus each element's longSize, so three ids add intSize(3) plus three
    // longSizes.
    if (this.orgIds == null)
      size += 1;
    else
    {
      size += PackData.intSize(this.orgIds.size());
      for (Long item : this.orgIds)
        size += PackData.longSize(item);
    }
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    // Nine fields, so the count is 9; strings take tag 3, and numbers take tag 2 whether written
    // with writeLong or writeInt.
    data.writeByte((byte)9);
    data.writeByte((byte)3);
    data.writeString(this.token);
    data.writeByte((byte)3);
    data.writeString(this.userId);
    data.writeByte((byte)3);
    data.writeString(this.name);
    data.writeByte((byte)2);
    data.writeLong(this.timeStamp);
    // A list is tag 4, the element tag 2, then the count and the elements; null is count 0.
    data.writeByte((byte)4);
    data.writeByte((byte)2);
    // unpackData always builds a new list, so an object read back never has null orgIds.
    if (this.orgIds == null)
      data.writeByte((byte)0);
    else
    {
      data.writeInt(this.orgIds.size());
      for (Long item : this.orgIds)
        data.writeLong(item);
    }
    data.writeByte((byte)2);
    data.writeLong(this.groupVersion);
    data.writeByte((byte)3);
    data.writeString(this.httpToken);
    data.writeByte((byte)2);
    data.writeInt(this.service);
    data.writeByte((byte)3);
    data.writeString(this.areaCode);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    // Fewer than nine fields throws PACK_LENGTH_ERROR before anything is read, so no field
    // changes; more than nine are allowed and handled by the skip loop at the end.
    if (fieldCount < 9)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // A mismatch throws and leaves the fields already read in place, so a failure at areaCode
    // keeps the new token, userId and the fields after them.
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.token = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userId = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.timeStamp = data.readLong();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)4))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int orgIdsCount = data.readInt();
    // The count must lie between 0 and 10485760; a negative or larger count throws
    // PACK_LENGTH_ERROR before the list is made.
    if (orgIdsCount > 10485760 || orgIdsCount < 0)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // The list is sized to the count up front, and the bound above keeps that request in range;
    // orgIds is replaced by a new list, never appended to.
    this.orgIds = new ArrayList<Long>(orgIdsCount);
    for (int i = 0; i < orgIdsCount; i++)
      this.orgIds.add(data.readLong());
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.groupVersion = data.readLong();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.httpToken = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // service is read with readInt to match writeInt in packData, while timeStamp and groupVersion
    // use readLong.
    this.service = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.areaCode = data.readString();
    // Skip any remaining fields this class does not know
    for (int i = 9; i < fieldCount; i++)
      data.skipField();
  }
}
