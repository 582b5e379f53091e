package com.pelralia.watermachines.utils;

/**
 * The newer screens' name for ColorTextUtils.
 */
public class KeywordUtils extends ColorTextUtils {
}
