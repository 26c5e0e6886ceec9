// Stand-in for XPage's CoreAnim: the page switch animation (pages switch without animation here).
package com.xuexiang.xpage.enums;

/**
 * Only none exists here, unlike XPage's CoreAnim, which also has animated switches such as slide.
 */
public enum CoreAnim {
    none
}
