/*
 * Parcelable holder for button groups for a bottom panel. Buttons are grouped under a title, and
 * each group maps a button label to its click listener, with the order of first insertion kept for
 * both titles and labels. addButton builds the maps lazily, and getTitles and getButtons read them
 * back. OpenAccountDetailDataCreator rebuilds an instance from a parcel through the protected
 * constructor.
 */
package com.belrebex.qoffice.biz.openaccount.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpenAccountDetailButtomFragmentData
  implements Parcelable
{
  public static final Parcelable.Creator<OpenAccountDetailButtomFragmentData> CREATOR = new OpenAccountDetailDataCreator();
  public static final String TAG = "WechatButtomFragmentData";
  private LinkedHashMap<String, LinkedHashMap<String, View.OnClickListener>> buttonMap;
  
  public OpenAccountDetailButtomFragmentData() {}
  
  protected OpenAccountDetailButtomFragmentData(Parcel paramParcel)
  {
    buttonMap = ((LinkedHashMap)paramParcel.readHashMap(ClassLoader.getSystemClassLoader()));
  }
  
  public void addButton(String paramString1, String paramString2, View.OnClickListener paramOnClickListener)
  {
    // The outer map is created on the first add. Before any add, getButtons returns null and
    // getTitles returns an empty list.
    if (buttonMap == null) {
      buttonMap = new LinkedHashMap();
    }
    LinkedHashMap<String, View.OnClickListener> localLinkedHashMap = buttonMap.get(paramString1);
    if (localLinkedHashMap == null) {
      localLinkedHashMap = new LinkedHashMap();
    }
    // Adding the same label twice under one title replaces its listener but keeps the label's
    // original position.
    localLinkedHashMap.put(paramString2, paramOnClickListener);
    buttonMap.put(paramString1, localLinkedHashMap);
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public Map<String, View.OnClickListener> getButtons(String paramString)
  {
    if (buttonMap != null) {
      // Returns null both for an unknown title and when no button has been added yet.
      return (Map)buttonMap.get(paramString);
    }
    return null;
  }
  
  public List<String> getTitles()
  {
    ArrayList localArrayList = new ArrayList();
    // Titles come back in the order they were first added.
    if ((buttonMap != null) && (buttonMap.keySet() != null))
    {
      Iterator localIterator = buttonMap.keySet().iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        localArrayList.add(str);
      }
    }
    return localArrayList;
  }
  
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // Any failure while writing the map is printed and rethrown as a RuntimeException, so the
    // caller's parcel write fails too.
    try
    {
      if (buttonMap != null) {
        paramParcel.writeMap(buttonMap);
      } else {
        paramParcel.writeMap(null);
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new RuntimeException(localException);
    }
  }
}
