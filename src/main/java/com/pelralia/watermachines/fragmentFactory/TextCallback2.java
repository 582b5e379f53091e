package com.pelralia.watermachines.fragmentFactory;

public interface TextCallback2 {
	/**
	 * 接收文本返回
	 * @param text
	 */
	public void onResult(String text);
}
