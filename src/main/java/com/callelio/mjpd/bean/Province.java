/*
 * A province with its name and a list of cities. Each City holds name, code, latitude, longitude
 * and address, all as strings, with a getter and setter for every field. Coordinates are text, so
 * any numeric use means parsing by the caller, and nothing here checks their range. Province and
 * City are both serializable, so a whole province serialises together.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class Province implements Serializable {
    public String name;
    public List<City> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCities() {
        return cities;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getCities.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public static class City implements Serializable {
        public String name;
        public String code;
        /**
         * Latitude and longitude stay strings; a malformed value is kept as is.
         */
        public String latitude;
        public String longitude;
        public String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
