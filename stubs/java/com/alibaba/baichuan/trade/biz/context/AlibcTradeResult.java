// Stand-in for Baichuan's AlibcTradeResult: the outcome of a Taobao trade (never produced here: nothing is bought).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
