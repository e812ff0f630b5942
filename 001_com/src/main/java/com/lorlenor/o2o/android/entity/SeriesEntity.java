package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

/**
 * A car series of a brand with its models.
 */
public class SeriesEntity {
    private int seriesid;
    private String name;
    private ArrayList<Model> carList;

    /**
     * A car model: its id and name.
     */
    public static class Model {
        private int modelid;
        private String name;

        public int getModelid() {
            return modelid;
        }

        public String getName() {
            return name;
        }
    }

    public int getSeriesid() {
        return seriesid;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Model> getCarList() {
        return carList;
    }
}
