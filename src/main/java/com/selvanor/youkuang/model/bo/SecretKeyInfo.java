/*
 * Read-only wrapper around one secretKey string, set only through deserialization.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 短信签名密钥
 */
public class SecretKeyInfo implements Serializable {
    private String secretKey;

    public String getSecretKey() {
        return secretKey;
    }
}
