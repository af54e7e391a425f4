/*
 * Describes the uploading device as a five-field packed struct and reads it back. packData writes
 * count 5, then a type tag and a value per field in declaration order. unpackData expects exactly
 * that order and checks each tag before reading its value. size() must add up to the same bytes,
 * so a field added to one of the three methods must be added to the other two, with the count
 * byte, the minimum count and the skip start raised together.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;


/**
 * The device an upload comes from: its IMEI, step sensor type, app, OS and build.
 */
public class StepExtraInfo
  implements PackStruct
{
  protected String imei;
  protected int sensorType;
  protected String appVersion;
  protected String osVersion;
  protected String buildInfo;

  public String getImei()
  {
    return this.imei;
  }

  public void setImei(String imei)
  {
    this.imei = imei;
  }

  public int getSensorType()
  {
    return this.sensorType;
  }

  public void setSensorType(int sensorType)
  {
    this.sensorType = sensorType;
  }

  public String getAppVersion()
  {
    return this.appVersion;
  }

  public void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  public String getOsVersion()
  {
    return this.osVersion;
  }

  public void setOsVersion(String osVersion)
  {
    this.osVersion = osVersion;
  }

  public String getBuildInfo()
  {
    return this.buildInfo;
  }

  public void setBuildInfo(String buildInfo)
  {
    this.buildInfo = buildInfo;
  }

  @Override
  public int size()
  {
    // The count byte, one type byte per field.
    int size = 6 + PackData.stringSize(this.imei) + PackData.intSize(this.sensorType) + PackData.stringSize(this.appVersion) + PackData.stringSize(this.osVersion) + PackData.stringSize(this.buildInfo);
    // The fixed 6 bytes are 1 count byte plus 5 type bytes; the four strings and the int add their
    // own variable sizes on top.
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    // The count byte 5 must equal the number of tag and value pairs written below. Tag 3 marks a
    // string and tag 2 the int.
    data.writeByte((byte)5);
    data.writeByte((byte)3);
    data.writeString(this.imei);
    data.writeByte((byte)2);
    data.writeInt(this.sensorType);
    data.writeByte((byte)3);
    data.writeString(this.appVersion);
    data.writeByte((byte)3);
    data.writeString(this.osVersion);
    data.writeByte((byte)3);
    data.writeString(this.buildInfo);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    // Fewer than 5 fields fails before anything is set. Extra fields are skipped after buildInfo,
    // so new fields can only be appended at the end.
    if (fieldCount < 5)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Checks are interleaved with reads, so a mismatch on a later field throws with imei and any
    // other earlier fields already replaced.
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.imei = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.sensorType = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.appVersion = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.osVersion = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.buildInfo = data.readString();
    // Skip any remaining fields this class does not know
    for (int i = 5; i < fieldCount; i++)
      data.skipField();
  }
}
