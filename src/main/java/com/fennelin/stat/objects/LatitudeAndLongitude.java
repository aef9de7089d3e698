/*
 * Holds a base station's latitude and longitude as unparsed strings.
 */
package com.fennelin.stat.objects;

/**
 * 基站纬度和经度
 * 
 */
public class LatitudeAndLongitude {
    public String latitude;
    public String longitude;
}
