/*
 * Mutable holder of eight integer coordinates: an X and a Y end point for each of four home-page
 * animations named bike, kuaidi, guangjie and liugou. Every field starts at 0 and has a plain
 * getter and setter, so an unset pair reads as the origin. Nothing here checks ranges or units. X
 * and Y are set by separate calls, so callers must set both before reading a pair.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 首页动画的终点位置
 */
public class AnimationLocation implements Serializable {
    private int bikeMvX;
    private int bikeMvY;
    private int kuaidiMvX;
    private int kuaidiMvY;
    private int guangjieMvX;
    private int guangjieMvY;
    private int liugouMvX;
    private int liugouMvY;

    public int getBikeMvX() {
        return bikeMvX;
    }

    public void setBikeMvX(int bikeMvX) {
        this.bikeMvX = bikeMvX;
    }

    public int getBikeMvY() {
        return bikeMvY;
    }

    public void setBikeMvY(int bikeMvY) {
        this.bikeMvY = bikeMvY;
    }

    public int getKuaidiMvX() {
        return kuaidiMvX;
    }

    public void setKuaidiMvX(int kuaidiMvX) {
        this.kuaidiMvX = kuaidiMvX;
    }

    public int getKuaidiMvY() {
        return kuaidiMvY;
    }

    public void setKuaidiMvY(int kuaidiMvY) {
        this.kuaidiMvY = kuaidiMvY;
    }

    public int getGuangjieMvX() {
        return guangjieMvX;
    }

    public void setGuangjieMvX(int guangjieMvX) {
        this.guangjieMvX = guangjieMvX;
    }

    public int getGuangjieMvY() {
        return guangjieMvY;
    }

    public void setGuangjieMvY(int guangjieMvY) {
        this.guangjieMvY = guangjieMvY;
    }

    public int getLiugouMvX() {
        return liugouMvX;
    }

    public void setLiugouMvX(int liugouMvX) {
        this.liugouMvX = liugouMvX;
    }

    public int getLiugouMvY() {
        return liugouMvY;
    }

    public void setLiugouMvY(int liugouMvY) {
        this.liugouMvY = liugouMvY;
    }
}
