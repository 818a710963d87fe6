/*
 * Declares file-private JSON and signature keys with the same values as those in
 * PurchaseInfoSerializer.
 */
package com.lorrafen.billing.entity

private const val JSON = "UfH9AZ"
private const val SIGNATURE = "3f9B22"
