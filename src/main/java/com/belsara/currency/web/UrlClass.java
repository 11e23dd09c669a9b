/*
 * Holds the two rate API endpoint addresses as shared string constants.
 */
package com.belsara.currency.web;

/**
 * 此类仅为便捷维护URL而建立
 */
public class UrlClass {
    public static final String URL_EASY = "http://api.rates.example/huilv/api.php";
    /**
     * Same endpoint as URL_EASY, plus the query parameter sp=2.
     */
    public static final String URL_HARD = "http://api.rates.example/huilv/api.php?sp=2";
}
