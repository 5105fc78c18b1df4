/*
 * Declares a public class with no fields or methods.
 */
package com.jalvedex.cross.promotion;

public class CrossPromotionConfig {

}
