/*
 * Immutable EventBus payload that pairs an int type with content of any type. Each typed getter
 * returns the content only when it has that type, so reading the wrong getter gives null rather
 * than a ClassCastException.
 */
package com.selvanor.youkuang.event;

import com.selvanor.youkuang.model.bo.YkjCommunityMemberInfo;

/**
 * EventBus消息：类型（见IMessageEvent）和内容
 */
public class MessageEventVo {
    private final int eventType;
    private final Object message;

    public MessageEventVo(int eventType, Object message) {
        this.eventType = eventType;
        this.message = message;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * 文本内容，非文本时为null
     */
    public String getMessage() {
        return message instanceof String ? (String) message : null;
    }

    /**
     * 成员内容，非成员时为null
     */
    public YkjCommunityMemberInfo.MemberVO getMemberVo() {
        return message instanceof YkjCommunityMemberInfo.MemberVO ? (YkjCommunityMemberInfo.MemberVO) message : null;
    }
}
