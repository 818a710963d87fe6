/*
 * Marks an ad controller type; all its members come from AdControllerInfoProvider.
 */
package com.lorrafen.ads.controller

interface AdController : AdControllerInfoProvider
