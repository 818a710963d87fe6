package com.lorrafen.brain.test.easy.game;

/**
 * XML definition class
 */
public final class R$xml {}
