/*
 * The four ranking kinds: ATP, WTA and the JPN form of each.
 */
package net.zenrabex.model;

/**
 * ランキングタイプ
 */
public enum RankingType {
    ATP, WTA, JPN_ATP, JPN_WTA
}
