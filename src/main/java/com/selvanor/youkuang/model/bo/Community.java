/*
 * Wraps a list of third-party communities, reusing CommunityInfo's entry type so both lists share
 * one item shape.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 第三方社区列表
 */
public class Community implements Serializable {
    private List<CommunityInfo.CommunityInfoBo> list;

    public List<CommunityInfo.CommunityInfoBo> getList() {
        return list;
    }
}
