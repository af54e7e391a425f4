/*
 * Holds the answer to a version check and converts it to and from the packed wire form. size,
 * packData and unpackData must agree on five fields in one fixed order (status, url, description,
 * version, appSize), each written after its own type byte, with one leading byte giving the field
 * count. unpackData accepts a sender that appends further fields by skipping them, and rejects one
 * that sends fewer than five.
 */
package com.belrebex.protocol.login;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;


/**
 * Reply of checkVersion: status 0 when the version asked about is current, else the newer
 * version with its download url, description and size (bytes); status 3 asks to update now.
 */
public class UpgradeResult
  implements PackStruct
{
  protected int status;
  protected String url;
  protected String description;
  protected String version;
  protected int appSize;

  public int getStatus()
  {
    return this.status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getVersion()
  {
    return this.version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public int getAppSize()
  {
    return this.appSize;
  }

  public void setAppSize(int appSize)
  {
    this.appSize = appSize;
  }

  /**
   * The constant 6 is the count byte plus five type bytes. A sixth field would need 7 here plus
   * that field's value size, and the matching change in packData and unpackData.
   */
  @Override
  public int size()
  {
    // The count byte, one type byte per field.
    int size = 6 + PackData.intSize(this.status) + PackData.stringSize(this.url) + PackData.stringSize(this.description) + PackData.stringSize(this.version) + PackData.intSize(this.appSize);
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    // The count written first must equal the number of fields written after it, because the reader
    // uses it to decide how many trailing fields to skip.
    data.writeByte((byte)5);
    data.writeByte((byte)2);
    data.writeInt(this.status);
    data.writeByte((byte)3);
    data.writeString(this.url);
    data.writeByte((byte)3);
    data.writeString(this.description);
    data.writeByte((byte)3);
    data.writeString(this.version);
    data.writeByte((byte)2);
    data.writeInt(this.appSize);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    // A failed type check throws after the earlier fields were already assigned, so they keep the
    // new values. With a count of 7, the five known fields are read and two are skipped. A count
    // of 4 throws before any field is read.
    int fieldCount = data.readByte();
    if (fieldCount < 5)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.status = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.url = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.description = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.version = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.appSize = data.readInt();
    // Skip any remaining fields this class does not know
    for (int i = 5; i < fieldCount; i++)
      data.skipField();
  }
}
