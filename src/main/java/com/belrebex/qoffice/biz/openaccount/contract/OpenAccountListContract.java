package com.belrebex.qoffice.biz.openaccount.contract;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;

import java.util.List;

/**
 * Contract for a searchable account list: keyword, search and its results.
 */
public abstract interface OpenAccountListContract
{
  public abstract String getKeyword();
  
  public abstract void search();
  
  public abstract List<OpenAccountVo> getSearchResults();
}
