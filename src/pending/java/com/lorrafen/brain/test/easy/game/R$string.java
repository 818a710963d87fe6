package com.lorrafen.brain.test.easy.game;

/**
 * String definition class
 */
public final class R$string {}
