/*
 * Serializable holder for one item's title, exchange cycle, last and next exchange, and price, all
 * stored as strings. None is parsed, so price and dates reach callers exactly as set, and a
 * calculation must first convert them.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class KmiSMItemsInfo implements Serializable{
    /**
     * Every field starts as null and returns null until its setter runs.
     */
    private String	title;
    private String	exchangeCycle;
    private String	finalExchange;
    private String	nextExchange;
    private String	price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExchangeCycle() {
        return exchangeCycle;
    }

    public void setExchangeCycle(String exchangeCycle) {
        this.exchangeCycle = exchangeCycle;
    }

    public String getFinalExchange() {
        return finalExchange;
    }

    public void setFinalExchange(String finalExchange) {
        this.finalExchange = finalExchange;
    }

    public String getNextExchange() {
        return nextExchange;
    }

    public void setNextExchange(String nextExchange) {
        this.nextExchange = nextExchange;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
