package com.lorrafen.brain.test.easy.game;

/**
 * Mipmap definition class
 */
public final class R$mipmap {}
