/*
 * Data holder pairing a key string with two integer counters.
 */
package com.vellelio.imagesearch.model;

public class Key {
    private String key;
    private int count;
    private int searchTimes;
}
