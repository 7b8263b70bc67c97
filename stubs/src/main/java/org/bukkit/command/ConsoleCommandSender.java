// Stand-in for the Paper API (stubs/).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
