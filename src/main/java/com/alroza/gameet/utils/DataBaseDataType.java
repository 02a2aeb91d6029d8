/*
 * Holds SQL column type strings for column definitions, two of them carrying a default of 0 or 1.
 */
package com.alroza.gameet.utils;

public class DataBaseDataType {
    
    public static final String TEXT = "TEXT";
    public static final String DATE = "DATETIME";
    public static final String BOOLEAN = "TINYINT";
    public static final String BOOLEAN_DEFAULT_FALSE = "TINYINT default 0";
    public static final String BOOLEAN_DEFAULT_TRUE = "TINYINT default 1";
}
