// Plain stand-in for Forge's RegisterEvent: posted on the mod bus when registries take their entries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * This event has no registry key or register methods, unlike Forge's.
 */
public class RegisterEvent extends Event {
}
