/*
 * Wraps a single point value kept as a string.
 */
package com.quabevan.pointapp;

public class Point {
    protected String point;

    public Point (String point) {
        this.point = point;
    }

    public String getPoint() {
        return point;
    }
}
