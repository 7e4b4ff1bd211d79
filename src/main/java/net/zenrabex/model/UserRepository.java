/*
 * Declares reading the Push entries and setting availability for a PushType.
 */
package net.zenrabex.model;

import java.util.List;

public interface UserRepository {

    public List<Push> getPushes();

    public void updatePushSetting(PushType push, boolean available);
}
