package com.pelralia.watermachines.fragmentFactory;

public interface ValueCallback {
	/**
	 * 接收文本返回
	 * 
	 * @param text
	 */
	public void onResult(String text);
}
