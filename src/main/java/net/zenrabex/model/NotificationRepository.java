/*
 * Declares a notification source: register or remove typed change listeners, read the current list
 * and request a refresh.
 */
package net.zenrabex.model;

import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

public interface NotificationRepository {
    void addModelChangedListener(ModelChangeListener<Notification> modelChangedListener);

    List<Notification> getNotifications();

    void refreshNotifications();

    void removeModelChangedListener(ModelChangeListener<Notification> modelChangedListener);
}
