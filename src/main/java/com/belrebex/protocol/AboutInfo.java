/*
 * Packs and unpacks a leaderboard as four tagged fields: the rank list, the rank, the step count
 * and value. size, packData and unpackData must agree on the field order, the tags and the byte
 * count. The list elements pack themselves through StepRankItem. On reading, the field count and
 * every tag are checked, and extra trailing fields are skipped, so a sender with more fields can
 * still be read.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import com.belrebex.protocol.step.StepRankItem;
import java.util.ArrayList;

/**
 * A leaderboard: the ranked users, the caller's own rank and steps, and value, the share of
 * users the caller beat as a decimal string ("0.87").
 */
public class AboutInfo
  implements PackStruct
{
  protected ArrayList<StepRankItem> rankList;
  protected int rank;
  protected long stepCount;
  protected String value;

  public ArrayList<StepRankItem> getRankList()
  {
    return this.rankList;
  }

  public void setRankList(ArrayList<StepRankItem> rankList)
  {
    this.rankList = rankList;
  }

  public int getRank()
  {
    return this.rank;
  }

  public void setRank(int rank)
  {
    this.rank = rank;
  }

  public long getStepCount()
  {
    return this.stepCount;
  }

  public void setStepCount(long stepCount)
  {
    this.stepCount = stepCount;
  }

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  /**
   * Adding a field means raising the constant, the count byte in packData and the count check in
   * unpackData together.
   */
  @Override
  public int size()
  {
    // The count byte, one type byte per field, one element type byte per list.
    int size = 6 + PackData.intSize(this.rank) + PackData.longSize(this.stepCount) + PackData.stringSize(this.value);
    // A null list is counted as the single zero byte packData writes for it.
    if (this.rankList == null)
      size += 1;
    else
    {
      size += PackData.intSize(this.rankList.size());
      for (StepRankItem item : this.rankList)
        size += item.size();
    }
    return size;
  }

  @Override
  public void packData(PackData data)
  {
    // The field count, which unpackData requires to be at least 4.
    data.writeByte((byte)4);
    // A list is tag 4, the element tag 6, then the count and the elements; null is count 0.
    data.writeByte((byte)4);
    data.writeByte((byte)6);
    if (this.rankList == null)
      data.writeByte((byte)0);
    else
    {
      data.writeInt(this.rankList.size());
      for (StepRankItem item : this.rankList)
        item.packData(data);
    }
    // Tag 2 precedes both rank and stepCount; tag 3 precedes the string.
    data.writeByte((byte)2);
    data.writeInt(this.rank);
    data.writeByte((byte)2);
    data.writeLong(this.stepCount);
    data.writeByte((byte)3);
    data.writeString(this.value);
  }

  @Override
  public void unpackData(PackData data)
    throws PackException
  {
    int fieldCount = data.readByte();
    // Fewer than 4 fields cannot hold what this class reads.
    if (fieldCount < 4)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.readFieldType().baseType, (byte)4))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int rankListCount = data.readInt();
    // Caps the count before the list is sized with it, so a damaged or hostile length cannot force
    // a huge allocation; negative counts are refused too.
    if (rankListCount > 10485760 || rankListCount < 0)
    {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    this.rankList = new ArrayList<StepRankItem>(rankListCount);
    for (int i = 0; i < rankListCount; i++)
    {
      StepRankItem item = new StepRankItem();
      item.unpackData(data);
      this.rankList.add(item);
    }
    // Each remaining field is checked in the order packData writes it, so any reordering must
    // change both methods.
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.rank = data.readInt();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)2))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.stepCount = data.readLong();
    if (!PackData.matchType(data.readFieldType().baseType, (byte)3))
    {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.value = data.readString();
    // Skip any remaining fields this class does not know
    for (int i = 4; i < fieldCount; i++)
      data.skipField();
  }
}
