// Stand-in for Baichuan's OpenType: open a link in the Taobao client (Native) or let the SDK choose (Auto).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType { Auto, Native }
