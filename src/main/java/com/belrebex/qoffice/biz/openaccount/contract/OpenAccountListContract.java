package com.belrebex.qoffice.biz.openaccount.contract;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;

import java.util.List;

/**
 * Contract for a searchable account list: keyword, loading and the loaded accounts.
 */
public abstract interface OpenAccountListContract
{
  public abstract String getKeyword();
  
  public abstract void loadAccounts();
  
  public abstract List<OpenAccountVo> getAccounts();
}
