/*
 * Holds one reseller's sales figures, built from a JSON object, with ORMLite column annotations.
 * reportId is not in the JSON and must be set afterwards to link the figures to a report.
 */
package com.example.oyecuba.model;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONObject;

public class Stat {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "resellerId")
    private int resellerId;

    @DatabaseField(columnName = "reportId")
    private int reportId;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "totalSales")
    private int totalSales;

    @DatabaseField(columnName = "costAmount")
    private double costAmount;

    public Stat() {

    }

    /**
     * ResellerId and Name are read first, and any exception is printed and swallowed, so a missing
     * ResellerId leaves every field at its default.
     */
    public Stat(JSONObject object) {
        try {
            this.resellerId = object.getInt("ResellerId");
            this.name = object.getString("Name");

            // The stats object is optional: without it the totals stay 0 and 0.0. For example
            // {"ResellerId":7,"Name":"A","stats":{"total_sales":3,"cost_amount":"4.5"}} gives 7,
            // A, 3 and 4.5.
            if (object.has("stats")) {
                JSONObject statsObject = object.getJSONObject("stats");
                this.totalSales = statsObject.getInt("total_sales");
                this.costAmount = Double.valueOf(statsObject.getString("cost_amount"));
            }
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getResellerId() {
        return resellerId;
    }

    public void setResellerId(int resellerId) {
        this.resellerId = resellerId;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
}
