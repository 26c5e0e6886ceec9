package com.selvanor.youkuang.config;

import android.os.Environment;

/**
 * 常量
 */
public interface IConstant {
    /** 本地文件保存目录（以分隔符结尾） */
    String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/youkuang/";
}
