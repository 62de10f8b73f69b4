// Stand-in for Google Maps' Circle: a circle kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
    private LatLng center;
    private double radius;
    /**
     * Fixed once the circle is made, while the real Circle also has setStrokeColor.
     */
    private final int strokeColor;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        strokeColor = options.strokeColor;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
