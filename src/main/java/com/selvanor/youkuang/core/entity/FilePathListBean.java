/*
 * Upload response body; the web page's upload callback reads its first path.
 */
package com.selvanor.youkuang.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 文件上传结果：文件地址列表
 */
public class FilePathListBean implements Serializable {
    private List<String> path;

    public List<String> getPath() {
        return path;
    }
}
