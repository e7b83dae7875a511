// Stand-in for the maker's own utility library (base class of the app's key constants), written from its callers in this app.
package com.yy.constants;

/**
 * 键值常量的基类，子类在其中声明各自的键。
 */
public class BaseKeyConstants {
}
