package com.lorrafen.brain.test.easy.game;

/**
 * Style definition class
 */
public final class R$style {}
