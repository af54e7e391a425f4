/*
 * Merges cached and network results for one request into onDataSuccess, tagged DATA_FROM_SQLITE or
 * DATA_FROM_NET; once network data arrives through onDataReceived, later cache data is dropped
 * until reset.
 */
package com.belrebex.framework.service;

public abstract class DataRequestCallback<T> implements ApiCallback<T> {
	public static final int DATA_FROM_NET = 1;
	public static final int DATA_FROM_SQLITE = 2;

	private boolean finishNetRequest = false;

	@Override
	public void onDataReceived(T t) {
		dataFromNetPrepared(t);
	}

	@Override
	public void onException(int errorCode, String msg) {
		onExceptionFromNet(errorCode, msg);
	}

	@Override
	public void onProgress(Object obj, int arg) {
		;
	}
	/**
	 * Synchronized with dataFromNetPrepared: cache then net delivers both, net then cache delivers
	 * only net.
	 */
	public synchronized void dataFromCachePrepared(T data){
		if (!finishNetRequest) {
			onDataSuccess(data, DATA_FROM_SQLITE);
		}
	}

	public synchronized void dataFromNetPrepared(T data){
		finishNetRequest = true;
		onDataSuccess(data, DATA_FROM_NET);
	}
	
	public void reset() {
		finishNetRequest = false;
	}

	protected abstract void onDataSuccess(T data, int where);

	protected abstract void onExceptionFromNet(int errorCode, String msg);
}
