package com.pelralia.watermachines.utils;

import com.pelralia.watermachines.bean.RegionBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic type List<RegionBean.Area> so Gson can build the list elements.
 */
final class RegionAreaListType extends
		TypeToken<List<RegionBean.Area>> {

}
