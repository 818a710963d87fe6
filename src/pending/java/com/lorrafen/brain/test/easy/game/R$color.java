package com.lorrafen.brain.test.easy.game;

/**
 * Color definition class
 */
public final class R$color {}
