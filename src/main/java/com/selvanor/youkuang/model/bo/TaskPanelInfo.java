/*
 * Read-only task center panel: newUserEnergyTag plus a title and content string for each of eight
 * entries (newuser, video, novel, promotion, upgradevip, game, reweardtask, shopping). The field
 * names are snake_case, and a reflection-based JSON reader such as Gson fills fields by exact
 * name, so renaming one without a mapping annotation would leave it null.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 任务中心面板
 */
public class TaskPanelInfo implements Serializable {
    /**
     * An int flag whose values are not defined in this class; it stays 0 when the key is absent.
     */
    private int newUserEnergyTag;
    private String taskcenter_newuser_title;
    private String taskcenter_newuser_content;
    private String taskcenter_video_title;
    private String taskcenter_video_content;
    private String taskcenter_novel_title;
    private String taskcenter_novel_content;
    private String taskcenter_promotion_title;
    private String taskcenter_promotion_content;
    private String taskcenter_upgradevip_title;
    private String taskcenter_upgradevip_content;
    private String taskcenter_game_title;
    private String taskcenter_game_content;
    /**
     * The name is spelled reweardtask, and the getters carry the same spelling, so callers must
     * use getTaskcenter_reweardtask_title and getTaskcenter_reweardtask_content.
     */
    private String taskcenter_reweardtask_title;
    private String taskcenter_reweardtask_content;
    private String taskcenter_shopping_title;
    private String taskcenter_shopping_content;

    public int getNewUserEnergyTag() {
        return newUserEnergyTag;
    }

    /**
     * Each title and content is returned as stored, and a missing key gives null, so display code
     * should check each pair on its own.
     */
    public String getTaskcenter_newuser_title() {
        return taskcenter_newuser_title;
    }

    public String getTaskcenter_newuser_content() {
        return taskcenter_newuser_content;
    }

    public String getTaskcenter_video_title() {
        return taskcenter_video_title;
    }

    public String getTaskcenter_video_content() {
        return taskcenter_video_content;
    }

    public String getTaskcenter_novel_title() {
        return taskcenter_novel_title;
    }

    public String getTaskcenter_novel_content() {
        return taskcenter_novel_content;
    }

    public String getTaskcenter_promotion_title() {
        return taskcenter_promotion_title;
    }

    public String getTaskcenter_promotion_content() {
        return taskcenter_promotion_content;
    }

    public String getTaskcenter_upgradevip_title() {
        return taskcenter_upgradevip_title;
    }

    public String getTaskcenter_upgradevip_content() {
        return taskcenter_upgradevip_content;
    }

    public String getTaskcenter_game_title() {
        return taskcenter_game_title;
    }

    public String getTaskcenter_game_content() {
        return taskcenter_game_content;
    }

    public String getTaskcenter_reweardtask_title() {
        return taskcenter_reweardtask_title;
    }

    public String getTaskcenter_reweardtask_content() {
        return taskcenter_reweardtask_content;
    }

    public String getTaskcenter_shopping_title() {
        return taskcenter_shopping_title;
    }

    public String getTaskcenter_shopping_content() {
        return taskcenter_shopping_content;
    }
}
