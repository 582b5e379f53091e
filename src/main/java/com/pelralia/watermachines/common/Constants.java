/*
 * Picker items for the customer profile: the age and education arrays are Config's own arrays, and
 * the company-size list is defined here.
 */
package com.pelralia.watermachines.common;

import com.pelralia.watermachines.config.Config;

/** Items of the customer-profile pickers. */
public class Constants {

    /**
     * These refer to the same array objects as Config, so changing an entry here also changes it
     * there.
     */
    public static final String[] AGE_ITEMS = Config.CHILD_AGES;
    public static final String[] DEGREE_ITEMS = Config.EDUCATION_DEGREES;
    public static final String[] DIMENSION_ITEMS = {"10人以下", "10-50人", "50-100人", "100人以上"};
}
