// Stand-in for the maker's own database library (primary-key annotation), written from its callers in this app.
package com.yy.util.db.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标明实体类中作为主键的字段及其列名，运行时可通过反射读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	/** 主键列名 */
	String column();
}
