/*
 * Maps one rate row through ORMLite, tying a caller-supplied id to a service id, a receive amount
 * and a product description, with no logic beyond getters and setters.
 */
package com.example.oyecuba.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Rate {

    private static final long serialVersionUID = -222864131214757024L;

    /**
     * Not generated: the id passed to the constructor or setter becomes the primary key, so
     * objects sharing an id address the same row.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField(columnName = "serviceId")
    private int serviceId;

    @DatabaseField(columnName = "receiveAmount")
    private int receiveAmount;

    @DatabaseField(columnName = "productDescription")
    private String productDescription;

    /**
     * ORMLite fills instances through this empty constructor, which leaves the numbers at 0 and
     * the description null until the row's values are set.
     */
    public Rate() {

    }

    public Rate(int id, int serviceId, int receiveAmount, String productDescription) {
        this.id = id;
        this.serviceId = serviceId;
        this.receiveAmount = receiveAmount;
        this.productDescription = productDescription;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }
}
