package com.lorrafen.brain.test.easy.game;

/**
 * Drawable definition class
 */
public final class R$drawable {}
