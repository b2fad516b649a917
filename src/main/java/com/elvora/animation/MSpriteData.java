package com.elvora.animation;

/**
 * Sprite data of an animation; AnimationActor takes it in one of its constructors.
 */
public class MSpriteData {
}
