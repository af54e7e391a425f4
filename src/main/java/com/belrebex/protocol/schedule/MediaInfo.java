/*
 * Describes one medium of a schedule and packs it as three string fields. Each field is written
 * after its own type byte, with a count byte in front. getFieldNames lists the fields in that same
 * order. unpackData checks the count and each type before reading, and skips any fields a sender
 * appends after the three.
 */
package com.belrebex.protocol.schedule;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

/**
 * A medium attached to a schedule: its type (such as "sound"), its URL and a JSON content with its
 * details. Three required fields, packed in the order type, url, content.
 */
public class MediaInfo
  implements PackStruct
{
  protected String type;
  protected String url;
  protected String content;

  /**
   * Returns a new list on every call, so a caller may change it without affecting later calls. The
   * order matches the pack order.
   */
  public static ArrayList<String> getFieldNames()
  {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("type");
    list.add("url");
    list.add("content");
    return list;
  }

  public String getType()
  {
    return this.type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getContent()
  {
    return this.content;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  @Override
  public int size()
  {
    // 4 is the count byte plus three type bytes, which leaves only the three strings' own sizes to
    // add.
    return 4 + PackData.stringSize(this.type) + PackData.stringSize(this.url) + PackData.stringSize(this.content);
  }

  @Override
  public void packData(PackData data)
  {
    // The first byte is the field count and must stay equal to the number of fields that follow.
    data.writeByte((byte)3);
    data.writeByte((byte)3);
    data.writeString(this.type);
    data.writeByte((byte)3);
    data.writeString(this.url);
    data.writeByte((byte)3);
    data.writeString(this.content);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    // Fields are assigned as they are read, so a type mismatch on url leaves type already
    // replaced. A count above 3 reads the three known fields and then skips the rest one by one.
    int fieldCount = data.readByte();
    if (fieldCount < 3)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.url = data.readString();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.content = data.readString();
    for (int i = 3; i < fieldCount; i++)
      data.skipField();
  }
}
