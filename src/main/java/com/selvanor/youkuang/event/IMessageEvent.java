/*
 * Integer tags that tell message events apart: 0x01 through 0x08 run consecutively, while the
 * badge tag stands apart at 1001, outside that range.
 */
package com.selvanor.youkuang.event;

public interface IMessageEvent {
    public int EVENT_TYPE_ADDRESS = 0x01;
    public int EVENT_TYPE_DIALOG = 0x02;
    public int EVENT_TYPE_FACE_EDIT = 0x03;
    public int EVENT_TYPE_ENTRANCE_GUARD_CARD_EDIT = 0x04;
    public int EVENT_TYPE_BUY_RECHARGE_SUCCESS = 0x05;
    public int EVENT_TYPE_QUERY_NOTICE = 0x06;//查询通知列表
    public int EVENT_TYPE_QUERY_ZQL_TASK_NUM = 0x07;//查询智前铺任务数量
    public int EVENT_TYPE_WECHAT_LOGIN = 0x08;//微信登录
    public int EVENT_TYPE_MAIN_BADGE = 1001;

}
