package com.app.chuanghehui.social.zone.model;

/**
 * A page of a paged list: the last page, the position of its last item and the count of all.
 */
public class DynamicZone {
    private int last_page;
    private int to;
    private int total;

    public int getLast_page() {
        return last_page;
    }

    public int getTo() {
        return to;
    }

    public int getTotal() {
        return total;
    }
}
