package com.example.oyecuba;

/**
 * Written by the data-binding compiler in a Gradle build: the ids of the layouts' variables.
 */
public class BR {
  public static final int _all = 0;

  public static final int currentMethod = 1;

  public static final int endDate = 2;

  public static final int handler = 3;

  public static final int mode = 4;

  public static final int report = 5;

  public static final int search = 6;

  public static final int service = 7;

  public static final int settings = 8;

  public static final int startDate = 9;

  public static final int stat = 10;

  public static final int title = 11;
}
