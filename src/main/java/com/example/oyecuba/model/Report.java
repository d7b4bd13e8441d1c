/*
 * Holds a sales summary for a date range, built either empty or from a JSON object, with ORMLite
 * column annotations for storing it. The JSON constructor parses the range with a shared
 * yyyy-MM-dd formatter and reads the totals, while id and resellerId are left to setters or the
 * database.
 */
package com.example.oyecuba.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Report {

    /**
     * Parses in the device's default locale; because it is static, all Report instances share this
     * one formatter.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "resellerId")
    private int resellerId;

    /**
     * The record time defaults to when the object is built, not to any value in the JSON.
     */
    @DatabaseField(columnName = "date", canBeNull = false, dataType = DataType.DATE_LONG)
    private Date date = new Date();

    @DatabaseField(columnName = "startDate", dataType = DataType.DATE_LONG)
    private Date startDate;

    @DatabaseField(columnName = "endDate", dataType = DataType.DATE_LONG)
    private Date endDate;

    @DatabaseField(columnName = "totalSales")
    private int totalSales;

    @DatabaseField(columnName = "costAmount")
    private double costAmount;

    public Report() {

    }

    /**
     * Reads startDate, endDate, total_sales and cost_amount in that order. Any exception stops the
     * reading and is only printed, so every field after the failing key keeps its default.
     */
    public Report(JSONObject object) {
        try {
            String sStartDate = object.getString("startDate");
            this.startDate = formatter.parse(sStartDate);
            String sEndDate = object.getString("endDate");
            this.endDate = formatter.parse(sEndDate);

            this.totalSales = object.getInt("total_sales");
            // cost_amount is taken as a string and then parsed, e.g. "12.50" gives 12.5; a
            // non-numeric string throws, leaving costAmount at 0.0.
            this.costAmount = Double.valueOf(object.getString("cost_amount"));
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResellerId() {
        return resellerId;
    }

    public void setResellerId(int resellerId) {
        this.resellerId = resellerId;
    }

    public int getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(int totalSales) {
        this.totalSales = totalSales;
    }

    public double getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(double costAmount) {
        this.costAmount = costAmount;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
