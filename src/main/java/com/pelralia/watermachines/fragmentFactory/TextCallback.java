/*
 * Single-method interface through which an implementer receives a text result via onResult.
 */
package com.pelralia.watermachines.fragmentFactory;

public interface TextCallback {
    public void onResult(String text);
}
