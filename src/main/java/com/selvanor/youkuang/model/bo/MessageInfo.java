/*
 * Wraps a list of system messages. In each MessageInfoBo, id, userId, time and type have getters
 * and setters, while msgType, context, title, read, href and keyId can only be set.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息列表
 */
public class MessageInfo implements Serializable {
    private List<MessageInfoBo> list;

    /**
     * Returns the live field rather than a copy, and it is null when the payload had no list.
     */
    public List<MessageInfoBo> getList() {
        return list;
    }

    /**
     * 新的消息
     */
    public MessageInfoBo getMessageInfoBo() {
        // Each call builds a new, empty MessageInfoBo that is not added to list and shares nothing
        // with it, so the caller must fill it through the setters and insert it where needed.
        return new MessageInfoBo();
    }

    /**
     * 系统消息
     */
    public static class MessageInfoBo implements Serializable {
        private String id;
        private String userId;
        private long time;
        private int type;
        private int msgType;
        private String context;
        private String title;
        private boolean read;
        private String href;
        private String keyId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * msgType, context, title, read, href and keyId have no getters, so once set they are read
         * back only through serialization or reflection.
         */
        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }
    }
}
