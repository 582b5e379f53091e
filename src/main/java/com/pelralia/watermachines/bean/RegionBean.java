package com.pelralia.watermachines.bean;

import java.util.List;

/**
 * All regions: pId 10 marks a province, 100..999 a city, 1000..9999 a district; a child's pId is
 * its parent's aId.
 */
public class RegionBean {

    public List<Area> list;

    public static class Area {
        public int aId;
        public int pId;
        public String name;
    }
}
