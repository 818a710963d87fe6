package com.lorrafen.brain.test.easy.game;

/**
 * ID definition class
 */
public final class R$id {}
