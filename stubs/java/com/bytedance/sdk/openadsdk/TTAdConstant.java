// Stand-in for Pangle's TTAdConstant: orientation and reward-scene constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;

    enum RitScenes { CUSTOMIZE_SCENES, GAME_GIFT_BONUS }
}
