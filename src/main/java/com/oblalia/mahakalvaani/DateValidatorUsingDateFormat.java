package com.oblalia.mahakalvaani;

/**
 * A date validator for one date format, such as "MM/dd/yyyy".
 */
public class DateValidatorUsingDateFormat {
    private String dateFormat;

    public DateValidatorUsingDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
