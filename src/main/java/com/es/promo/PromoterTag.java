/*
 * An empty marker interface with no methods or constants.
 */
package com.es.promo;

public interface PromoterTag {

}
