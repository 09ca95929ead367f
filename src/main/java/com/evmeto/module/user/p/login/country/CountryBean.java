/*
 * Two public strings filled from one row of the table; unlike most of these records it is not
 * Serializable.
 */
package com.evmeto.module.user.p.login.country;

/**
 * One row of the bundled country table: the name and its mobile prefix.
 */
public class CountryBean {
    public String country;
    public String mobilePrefix;
}
