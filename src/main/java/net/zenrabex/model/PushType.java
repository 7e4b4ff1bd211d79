package net.zenrabex.model;

/**
 * Pushタイプ
 */
public enum PushType {
    /**
     * Ordinals are persisted in push.pushType. Add new constants only at the end.
     */
    FLASH,      // 速報
    MORNING,    // 午前
    DAYTIME,    // 日中
    EVENING,    // 夕方
    NIGHT       // 夜
}
