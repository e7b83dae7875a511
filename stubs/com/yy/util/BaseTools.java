// Stand-in for the maker's own utility library (base class of the app's Tools), written from its callers in this app.
package com.yy.util;

/**
 * 通用工具的基类，应用的 Tools 继承它并声明各自的工具方法。
 */
public class BaseTools {
}
