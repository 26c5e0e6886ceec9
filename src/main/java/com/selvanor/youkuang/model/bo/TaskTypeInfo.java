/*
 * Holds a list of task types, each with an id, a name and a difficulty. There are no accessors, so
 * the values are reachable only through serialization or reflection.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 任务类型列表
 */
public class TaskTypeInfo implements Serializable {
    private List<TaskType> list;

    /**
     * 任务类型
     */
    public static class TaskType implements Serializable {
        private String id;
        private String name;
        private int difficulty;
    }
}
