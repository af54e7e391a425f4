/*
 * Parcelable creator assigned to OpenAccountDetailButtomFragmentData.CREATOR. createFromParcel
 * builds an instance through the class's parcel constructor, and newArray allocates an array of
 * the requested size.
 */
package com.belrebex.qoffice.biz.openaccount.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class OpenAccountDetailDataCreator
  implements Parcelable.Creator
{
  @Override
  public OpenAccountDetailButtomFragmentData createFromParcel(Parcel paramParcel)
  {
    return readData(paramParcel);
  }
  
  @Override
  public OpenAccountDetailButtomFragmentData[] newArray(int paramInt)
  {
    return newDataArray(paramInt);
  }
  
  public OpenAccountDetailButtomFragmentData[] newDataArray(int paramInt)
  {
    // Every element of the new array starts out null.
    return new OpenAccountDetailButtomFragmentData[paramInt];
  }
  
  public OpenAccountDetailButtomFragmentData readData(Parcel paramParcel)
  {
    return new OpenAccountDetailButtomFragmentData(paramParcel);
  }
}
