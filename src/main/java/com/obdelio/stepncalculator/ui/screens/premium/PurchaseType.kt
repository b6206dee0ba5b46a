/*
 * Lists the two kinds of purchase: a subscription or a product.
 */
package com.obdelio.stepncalculator.ui.screens.premium

enum class PurchaseType {
    Subscribe, Product
}
