package velvitro.reader.record.model.network.response;

/**
 * A record's ratings: how many, their mean, and how many of each star (bar1 = one star).
 */
public class RatingSummary {

    private int total;
    private float average;
    private int bar1Count;
    private int bar2Count;
    private int bar3Count;
    private int bar4Count;
    private int bar5Count;

    public int getTotal() {
        return total;
    }

    public float getAverage() {
        return average;
    }

    public int getBar1Count() {
        return bar1Count;
    }

    public int getBar2Count() {
        return bar2Count;
    }

    public int getBar3Count() {
        return bar3Count;
    }

    public int getBar4Count() {
        return bar4Count;
    }

    public int getBar5Count() {
        return bar5Count;
    }
}
