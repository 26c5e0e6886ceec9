// Stand-in for Baichuan's AlibcTaokeParams: the affiliate ids of a trade link (not used without Taobao).
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
