/*
 * Yearly champion record used for both singles and doubles: the singles getters read the same two
 * fields as the first doubles champion and first doubles runner-up, and records sort newest year
 * first.
 */
package net.zenrabex.model;

public class MatchRecord implements Comparable<MatchRecord>{

    private Integer hostYear;
    private Player champPlayerA;
    private Player champPlayerB;
    private Player viceChampPlayerC;
    private Player viceChampPlayerD;


    public MatchRecord(Integer hostYear, Player champPlayerA, Player champPlayerB, Player viceChampPlayerC, Player viceChampPlayerD) {
        this.hostYear = hostYear;
        this.champPlayerA = champPlayerA;
        this.champPlayerB = champPlayerB;
        this.viceChampPlayerC = viceChampPlayerC;
        this.viceChampPlayerD = viceChampPlayerD;
    }

    /**
     * Singles form; the second player on each side stays null.
     */
    public MatchRecord(Integer hostYear, Player champPlayerA, Player viceChampPlayerC) {
        this.hostYear = hostYear;
        this.champPlayerA = champPlayerA;
        this.viceChampPlayerC = viceChampPlayerC;
    }

    public Integer getHostYear() {
        return hostYear;
    }

    public Player getSinglesChamp() {
        return champPlayerA;
    }

    public Player getSinglesViceChamp() {
        return viceChampPlayerC;
    }

    public Player getDoublesChampA() {
        return champPlayerA;
    }

    public Player getDoublesChampB() {
        return champPlayerB;
    }

    public Player getDoublesViceChampC() {
        return viceChampPlayerC;
    }

    public Player getDoublesViceChampD() {
        return viceChampPlayerD;
    }

    /**
     * Descending by year: for this 2019 and another 2020 it returns 1, placing 2020 ahead. A null
     * hostYear throws NullPointerException on unboxing.
     */
    @Override
    public int compareTo(MatchRecord another) {
        return another.getHostYear() - this.hostYear;
    }
}
