/*
 * Gson maps the lookup reply onto this: a status and a nested device code.
 */
package com.yzq.zxinglibrary.bean;

public class MaterielBean {
	public int status;
	public Materiel materiel;

	public class Materiel {
		public String deviceCode;
	}
}
