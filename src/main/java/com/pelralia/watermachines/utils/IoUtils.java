package com.pelralia.watermachines.utils;

/**
 * Another name for StreamUtil.
 */
public class IoUtils extends StreamUtil {
}
