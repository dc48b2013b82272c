/*
 * Converts a long to words in the Indian grouping. appendWords peels off crore, lakh and thousand
 * groups, spelling each group's multiplier by recursing into itself, then writes hundreds, tens
 * and units. append puts a single space between words. Zero and negative numbers are handled in
 * convert before any of this runs.
 */
package com.lorvinor.aim.utills;

/**
 * Writes an amount in words in the Indian system (Thousand, Lakh, Crore),
 * e.g. 1250 gives "One Thousand Two Hundred Fifty" and 150000 gives "One Lakh Fifty Thousand".
 */
public class EnglishNumberToWords {

    /**
     * Index equals value for 0 to 19, so one lookup covers all numbers below twenty; the blank at
     * index 0 is never appended.
     */
    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven",
            "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen"};

    /**
     * Indexed by the tens digit; entries 0 and 1 stay blank because numbers below 20 are read from
     * UNITS.
     */
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
            "Seventy", "Eighty", "Ninety"};

    public static String convert(long number) {
        if (number == 0) {
            return "Zero";
        }
        if (number < 0) {
            return "Minus " + convert(-number);
        }
        StringBuilder sb = new StringBuilder();
        appendWords(number, sb);
        return sb.toString();
    }

    private static void appendWords(long number, StringBuilder sb) {
        // Recursion lets the crore multiplier itself exceed 99: 2500000000 / 10000000 = 250,
        // giving "Two Hundred Fifty Crore".
        if (number >= 10000000) {
            appendWords(number / 10000000, sb);
            append(sb, "Crore");
            number %= 10000000;
        }
        if (number >= 100000) {
            appendWords(number / 100000, sb);
            append(sb, "Lakh");
            number %= 100000;
        }
        if (number >= 1000) {
            appendWords(number / 1000, sb);
            append(sb, "Thousand");
            number %= 1000;
        }
        if (number >= 100) {
            append(sb, UNITS[(int) (number / 100)]);
            append(sb, "Hundred");
            number %= 100;
        }
        // For 57 this appends "Fifty" and leaves 7 for "Seven"; 15 skips this step and reads
        // "Fifteen" from UNITS.
        if (number >= 20) {
            append(sb, TENS[(int) (number / 10)]);
            number %= 10;
        }
        if (number > 0) {
            append(sb, UNITS[(int) number]);
        }
    }

    /**
     * A space is added only when something precedes the word, so the result has no leading or
     * trailing space.
     */
    private static void append(StringBuilder sb, String word) {
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(word);
    }
}
