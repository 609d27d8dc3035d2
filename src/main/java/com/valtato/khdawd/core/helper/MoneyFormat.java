/*
 * Does price arithmetic and display by turning each float into a BigDecimal through its shortest
 * decimal text, so a value such as 9.9 keeps the digits it was written with.
 */
package com.valtato.khdawd.core.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices in yuan. Sums are taken in decimal so that 9.9 - 5 gives 4.9, not 4.8999996.
 */
public class MoneyFormat {

    public static float subtract(float price, float coupon) {
        return new BigDecimal(Float.toString(price)).subtract(new BigDecimal(Float.toString(coupon))).floatValue();
    }

    /**
     * At most two decimals, trailing zeros dropped: 12.50 gives "12.5" and 10.0 gives "10".
     */
    public static String format(float money) {
        // Rounds half up before trimming, so 12.345 gives 12.35 and 0.005 gives 0.01.
        BigDecimal value = new BigDecimal(Float.toString(money)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // A zero value is always printed as "0", whatever scale it carries.
        return value.signum() == 0 ? "0" : value.toPlainString();
    }
}
